/*
 * Spring repository for EsocMotivoDesligamentoTSV entities keyed by Long, relying only on
 * operations inherited from the generic base DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMotivoDesligamentoTSV;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMotivoDesligamentoTSVImpl extends DaoGenericEntityImpl<EsocMotivoDesligamentoTSV, Long> {
}
