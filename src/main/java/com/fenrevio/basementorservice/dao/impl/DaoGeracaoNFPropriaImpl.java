/*
 * Spring repository for GeracaoNFPropria entities keyed by Long, adding nothing to
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoNFPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoNFPropriaImpl extends DaoGenericEntityImpl<GeracaoNFPropria, Long> {
}
