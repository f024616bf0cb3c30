/*
 * Spring repository for EsocParteAtingida entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocParteAtingida;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocParteAtingidaImpl extends DaoGenericEntityImpl<EsocParteAtingida, Long> {
}
