/*
 * Binds DAOGenericEntity to PessoaIndentContAcesso and Long, adding no methods of its own.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PessoaIndentContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPessoaIdentificacao
        extends DAOGenericEntity<PessoaIndentContAcesso, Long> {
}
