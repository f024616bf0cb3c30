/*
 * Spring repository for TipoAtendimentoContAcesso entities keyed by Long; all operations come from
 * the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAtendimentoContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAtendimentoContAcessoImpl extends DaoGenericEntityImpl<TipoAtendimentoContAcesso, Long> {
}
