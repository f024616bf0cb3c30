/*
 * Spring repository bean for IntegracaoMovimentoBancario entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoMovimentoBancario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoMovimentoBancarioImpl extends DaoGenericEntityImpl<IntegracaoMovimentoBancario, Long> {

    public DaoIntegracaoMovimentoBancarioImpl() {
    }

}
