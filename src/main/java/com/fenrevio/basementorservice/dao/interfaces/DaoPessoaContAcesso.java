/*
 * Extends DAOGenericEntity, typed on PessoaContAcesso and Long, with two single-result lookups.
 * One takes a TipoIdentContAcesso together with an identificacao string, and the other takes a
 * Pessoa entity instead of an id.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPessoaContAcesso
        extends DAOGenericEntity<PessoaContAcesso, Long> {

    PessoaContAcesso findPessoaByIdentificacao(TipoIdentContAcesso tipoIdentificacao, String identificacao);

    PessoaContAcesso get(Pessoa pessoa);
}
