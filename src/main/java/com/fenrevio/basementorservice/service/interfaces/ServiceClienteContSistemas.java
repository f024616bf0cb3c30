/*
 * Service contract for ClienteContSistemas entities with Long ids, adding two lookups that take
 * the same String chave argument and each return one ClienteContSistemas.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClienteContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClienteContSistemas extends ServiceGenericEntity<ClienteContSistemas, Long> {

    ClienteContSistemas findCliente(String chave);

    ClienteContSistemas findClienteEmpCNPJFiliais(String chave);
}
