/*
 * Finds the PCP options of one company by its empresa.identificador and returns the single row
 * through toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesPCPImpl extends DaoGenericEntityImpl<OpcoesPCP, Long> {

    public OpcoesPCP getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
