/*
 * Spring repository for EsocFechamentoFolha with no members of its own, inheriting all behaviour
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocFechamentoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocFechamentoFolhaImpl extends DaoGenericEntityImpl<EsocFechamentoFolha, Long> {
}
