/*
 * Spring repository for ParametrizacaoAmbienteTrabalhoFuncao entities keyed by Long; all
 * persistence operations come from the generic DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoAmbienteTrabalhoFuncao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoAmbienteTrabalhoFuncaoImpl extends DaoGenericEntityImpl<ParametrizacaoAmbienteTrabalhoFuncao, Long> {

}
