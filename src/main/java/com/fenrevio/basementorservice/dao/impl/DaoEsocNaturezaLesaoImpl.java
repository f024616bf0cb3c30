/*
 * Spring repository for EsocNaturezaLesao entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocNaturezaLesao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocNaturezaLesaoImpl extends DaoGenericEntityImpl<EsocNaturezaLesao, Long> {
}
