/*
 * Spring repository bean for IntegracaoAdiantamentoViagem entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoAdiantamentoViagemImpl extends DaoGenericEntityImpl<IntegracaoAdiantamentoViagem, Long> {

    public DaoIntegracaoAdiantamentoViagemImpl() {
    }
}
