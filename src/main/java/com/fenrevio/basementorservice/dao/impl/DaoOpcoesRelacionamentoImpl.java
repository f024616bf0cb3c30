/*
 * Spring repository for OpcoesRelacionamento entities, adding a lookup of the single record whose
 * related empresa has the given identificador value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesRelacionamentoImpl extends DaoGenericEntityImpl<OpcoesRelacionamento, java.lang.Long> {

    public OpcoesRelacionamento getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }

}
