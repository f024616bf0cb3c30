/*
 * Spring repository for ParametrizacaoAdiantamentoViagem entities keyed by Long, relying wholly on
 * the inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoAdiantamentoViagemImpl extends DaoGenericEntityImpl<ParametrizacaoAdiantamentoViagem, Long> {

}
