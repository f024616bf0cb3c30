/*
 * Extends ServiceGenericEntity for UnidadeFederativa with Long and adds a lookup by sigla.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUnidadeFederativa extends ServiceGenericEntity<UnidadeFederativa, Long> {

    /**
     * Takes the sigla as a String and returns a single UnidadeFederativa.
     */
    UnidadeFederativa getBySigla(String sigla);
}
