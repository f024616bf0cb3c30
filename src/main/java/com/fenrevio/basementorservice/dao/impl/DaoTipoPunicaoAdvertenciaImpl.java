package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPunicaoAdvertencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoPunicaoAdvertencia; only the inherited generic operations are
 * available.
 */
@Repository
public class DaoTipoPunicaoAdvertenciaImpl extends DaoGenericEntityImpl<TipoPunicaoAdvertencia, Long> {

    public DaoTipoPunicaoAdvertenciaImpl() {
    }

}
