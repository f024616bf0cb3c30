/*
 * Spring repository for EsocTipoAvisoPrevio entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoAvisoPrevio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoAvisoPrevioImpl extends DaoGenericEntityImpl<EsocTipoAvisoPrevio, Long> {
}
