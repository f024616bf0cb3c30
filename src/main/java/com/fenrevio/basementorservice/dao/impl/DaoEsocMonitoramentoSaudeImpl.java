/*
 * Spring repository for EsocMonitoramentoSaude that adds nothing to DaoGenericEntityImpl and
 * exposes only the operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMonitoramentoSaude;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMonitoramentoSaudeImpl extends DaoGenericEntityImpl<EsocMonitoramentoSaude, Long> {
}
