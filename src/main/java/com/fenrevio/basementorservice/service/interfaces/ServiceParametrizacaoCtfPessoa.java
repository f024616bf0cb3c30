/*
 * Service contract for ParametrizacaoCtfPessoa that extends ServiceGenericEntity on
 * ParametrizacaoCtfPessoa and Long and adds a lookup keyed by Pessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtfPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceParametrizacaoCtfPessoa extends ServiceGenericEntity<ParametrizacaoCtfPessoa, Long> {

    /**
     * Returns one ParametrizacaoCtfPessoa for the given Pessoa rather than a list.
     */
    ParametrizacaoCtfPessoa get(Pessoa pessoa);

}
