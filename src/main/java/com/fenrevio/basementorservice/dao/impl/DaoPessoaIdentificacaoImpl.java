/*
 * Spring repository for PessoaIndentContAcesso entities keyed by Long; it adds nothing to the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPessoaIdentificacaoImpl extends DaoGenericEntityImpl<PessoaIndentContAcesso, Long> {
}
