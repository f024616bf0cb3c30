/*
 * Repository for EsocEmissorCat keyed by Long. It relies entirely on the inherited
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocEmissorCat;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocEmissorCatImpl extends DaoGenericEntityImpl<EsocEmissorCat, java.lang.Long> {
}
