/*
 * Repository for EsocCondicaoTrabalhadorEstrangeiro keyed by Long. It declares no queries and uses
 * the generic DAO's operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCondicaoTrabalhadorEstrangeiro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCondicaoTrabalhadorEstrangeiroImpl extends DaoGenericEntityImpl<EsocCondicaoTrabalhadorEstrangeiro, java.lang.Long> {
}
