/*
 * Spring repository for EsocMotivoContratacao with no members of its own, inheriting all behaviour
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocMotivoContratacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocMotivoContratacaoImpl extends DaoGenericEntityImpl<EsocMotivoContratacao, Long> {
}
