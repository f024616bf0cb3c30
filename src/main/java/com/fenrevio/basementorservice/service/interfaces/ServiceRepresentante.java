/*
 * Service contract for Representante entities keyed by Long, adding a lookup by person id.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRepresentante extends ServiceGenericEntity<Representante, Long> {

    /**
     * Takes a person id, not a Representante id, and returns one record.
     */
    Representante findByIdPessoa(Long idPessoa);

}
