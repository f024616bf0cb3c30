/*
 * Spring repository for GeracaoTitulosFolhaPagamento entities keyed by Long, with no queries of
 * its own beyond the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoTitulosFolhaPagamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoTitulosFolhaPagamentoImpl extends DaoGenericEntityImpl<GeracaoTitulosFolhaPagamento, Long> {

}
