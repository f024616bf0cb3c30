/*
 * Extends DAOGenericEntity, typed on PreCadastroColaborador and Long, with one lookup returning a
 * single record for a CPF string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPreCadastroColaborador
    extends DAOGenericEntity<PreCadastroColaborador, Long> {
  PreCadastroColaborador getByCPF(final String cpf);
}
