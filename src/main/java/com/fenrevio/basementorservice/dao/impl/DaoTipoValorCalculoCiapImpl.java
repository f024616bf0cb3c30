/*
 * Repository for TipoValorCalculoCiap entities keyed by Long; every operation comes unchanged from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoValorCalculoCiap;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoValorCalculoCiapImpl extends DaoGenericEntityImpl<TipoValorCalculoCiap, Long> {
    public DaoTipoValorCalculoCiapImpl() {
    }
}
