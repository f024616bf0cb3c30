/*
 * Spring repository bean for BloqueioLancamentoGerencial entities keyed by Long; it adds nothing,
 * so all data access comes from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioLancamentoGerencialImpl extends DaoGenericEntityImpl<BloqueioLancamentoGerencial, Long> {

}
