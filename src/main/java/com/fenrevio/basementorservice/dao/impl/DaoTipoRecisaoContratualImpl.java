package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoRecisaoContratual;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoRecisaoContratual; only the inherited generic operations are
 * available.
 */
@Repository
public class DaoTipoRecisaoContratualImpl extends DaoGenericEntityImpl<TipoRecisaoContratual, Long> {

    public DaoTipoRecisaoContratualImpl() {
    }

}
