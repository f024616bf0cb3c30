/*
 * Spring repository for EsocMtvCancAvPrevio entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMtvCancAvPrevio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMtvCancAvPrevioImpl extends DaoGenericEntityImpl<EsocMtvCancAvPrevio, Long> {
}
