package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoProspeccaoVenda;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoProspeccaoVenda; only the inherited generic operations are available.
 */
@Repository
public class DaoTipoProspeccaoVendaImpl extends DaoGenericEntityImpl<TipoProspeccaoVenda, Long> {

    public DaoTipoProspeccaoVendaImpl() {
    }

}
