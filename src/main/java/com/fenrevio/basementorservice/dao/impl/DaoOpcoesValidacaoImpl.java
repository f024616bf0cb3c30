/*
 * Spring repository for OpcoesValidacao entities that adds nothing to the inherited generic
 * data-access operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesValidacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesValidacaoImpl extends DaoGenericEntityImpl<OpcoesValidacao, java.lang.Long> {
}
