/*
 * Service contract for ClienteFinancContSistemas entities with Long ids, adding getByChave, which
 * maps a String chave to one ClienteFinancContSistemas.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClienteFinancContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClienteFinancContSistemas extends ServiceGenericEntity<ClienteFinancContSistemas, Long> {

    ClienteFinancContSistemas getByChave(String chave);

}
