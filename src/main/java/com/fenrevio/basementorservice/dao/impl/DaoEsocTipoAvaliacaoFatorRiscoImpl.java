/*
 * Spring repository for EsocTipoAvaliacaoFatorRisco entities keyed by Long, relying only on
 * operations inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoAvaliacaoFatorRisco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoAvaliacaoFatorRiscoImpl extends DaoGenericEntityImpl<EsocTipoAvaliacaoFatorRisco, Long> {
}
