/*
 * Registers a Spring repository bean for OpcoesPersonalizacao entities with Long keys; all
 * behaviour is inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesPersonalizacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesPersonalizacaoImpl extends DaoGenericEntityImpl<OpcoesPersonalizacao, Long> {

}
