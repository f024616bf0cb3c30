/*
 * Spring repository for EsocReaberturaEventos entities keyed by Long, relying only on operations
 * inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocReaberturaEventos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocReaberturaEventosImpl extends DaoGenericEntityImpl<EsocReaberturaEventos, Long> {
}
