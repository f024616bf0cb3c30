/*
 * Extends DAOGenericEntity, typed on Pessoa and Long, with two single-result finders that take the
 * same CPF/CNPJ string, named Ativa and Inativa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPessoa
        extends DAOGenericEntity<Pessoa, Long> {

    Pessoa getByCPFCNPJAtiva(String cpfCnpj);
    
    Pessoa getByCPFCNPJInativa(String cpfCnpj);
    
}
