/*
 * Service contract for UnidadeFatFornecedor entities with Long keys, adding two single-result
 * lookups: by a cnpjCpf string and by Pessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUnidadeFatFornecedor extends ServiceGenericEntity<UnidadeFatFornecedor, Long> {

    UnidadeFatFornecedor getFirstByCnpjCPF(String cnpjCpf);

    UnidadeFatFornecedor findUnidadeFatByPessoa(Pessoa pessoa);
}
