/*
 * Spring repository for CancelamentoOrdemServico with Long keys, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CancelamentoOrdemServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCancelamentoOrdemServicoImpl extends DaoGenericEntityImpl<CancelamentoOrdemServico, Long> {

}
