/*
 * Spring repository bean for IntegracaoNotaTerceirosNotas entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoNotaTerceirosNotas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoNotaTerceirosNotasImpl extends DaoGenericEntityImpl<IntegracaoNotaTerceirosNotas, Long> {

    public DaoIntegracaoNotaTerceirosNotasImpl() {
    }
}
