package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoProcessoFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoProcessoFiscal; only the inherited generic operations are available.
 */
@Repository
public class DaoTipoProcessoFiscalImpl extends DaoGenericEntityImpl<TipoProcessoFiscal, Long> {

    public DaoTipoProcessoFiscalImpl() {
    }

}
