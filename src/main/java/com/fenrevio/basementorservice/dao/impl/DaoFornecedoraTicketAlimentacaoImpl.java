/*
 * Spring repository for FornecedoraTicketAlimentacao entities keyed by Long; it relies entirely on
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FornecedoraTicketAlimentacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFornecedoraTicketAlimentacaoImpl extends DaoGenericEntityImpl<FornecedoraTicketAlimentacao, Long> {


}
