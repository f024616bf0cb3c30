/*
 * Spring repository for TipoAtendTipoPessoaContAcesso entities keyed by Long; it adds nothing to
 * the inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAtendTipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAtendTipoPessoaContAcessoImpl extends DaoGenericEntityImpl<TipoAtendTipoPessoaContAcesso, Long> {
}
