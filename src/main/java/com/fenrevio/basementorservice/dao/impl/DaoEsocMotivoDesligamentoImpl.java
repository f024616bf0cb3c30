/*
 * Spring repository for EsocMotivoDesligamento entities keyed by Long, with every data access
 * operation inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMotivoDesligamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMotivoDesligamentoImpl extends DaoGenericEntityImpl<EsocMotivoDesligamento, Long> {
}
