/*
 * Looks up one company's billing options by matching empresa.identificador to the given id, with a
 * single result taken through toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFaturamentoImpl extends DaoGenericEntityImpl<OpcoesFaturamento, Long> {

    public OpcoesFaturamento getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
