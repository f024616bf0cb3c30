/*
 * Returns the NFS-e billing options of one company, matched by empresa.identificador and reduced
 * to one result by toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFaturamentoNFSeImpl extends DaoGenericEntityImpl<OpcoesFaturamentoNFSe, Long> {

    public OpcoesFaturamentoNFSe getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }

}
