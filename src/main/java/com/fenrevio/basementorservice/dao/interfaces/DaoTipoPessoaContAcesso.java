/*
 * Declares data access for TipoPessoaContAcesso entities keyed by Long, plus a query that returns
 * a list of selectable types.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoTipoPessoaContAcesso extends DAOGenericEntity<TipoPessoaContAcesso, Long> {

    List<TipoPessoaContAcesso> getTiposPessoaSelecionaveis();

}
