/*
 * Retrieves one company's time-clock integration options by matching empresa.identificador to the
 * given id through the parent's helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesIntegracaoPonto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesIntegracaoPontoImpl extends DaoGenericEntityImpl<OpcoesIntegracaoPonto, Long> {

    public OpcoesIntegracaoPonto getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
