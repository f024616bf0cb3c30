/*
 * Spring repository for EsocResultadoAso entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocResultadoAso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocResultadoAsoImpl extends DaoGenericEntityImpl<EsocResultadoAso, Long> {
}
