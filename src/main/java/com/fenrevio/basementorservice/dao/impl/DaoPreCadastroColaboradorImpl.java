/*
 * Finds a collaborator pre-registration (PreCadastroColaborador) by CPF.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPreCadastroColaboradorImpl extends DaoGenericEntityImpl<PreCadastroColaborador, Long> {

    /**
     * Matches cpf exactly as given, so its formatting must match the stored value.
     */
    public PreCadastroColaborador getByCPF(String cpf) {
        return toUnique(restrictions(eq("cpf", cpf)));
    }

}
