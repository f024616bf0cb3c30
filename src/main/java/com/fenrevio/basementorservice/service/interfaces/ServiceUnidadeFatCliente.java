/*
 * Service contract for UnidadeFatCliente entities with Long keys, adding three single-result
 * lookups: by UnidadeFederativa, by a cpfCnpj string, and by Pessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUnidadeFatCliente extends ServiceGenericEntity<UnidadeFatCliente, Long> {

    UnidadeFatCliente findFirstClienteAtivoPorUF(UnidadeFederativa unidadeFederativa);

    UnidadeFatCliente findUnidadeFatByCpfCnpj(String cpfCnpj);

    UnidadeFatCliente findUnidadeFatByPessoa(Pessoa pessoa);
}
