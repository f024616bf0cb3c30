/*
 * Extends the generic entity service for DadosFiscaisUF with one lookup that uses a
 * UnidadeFederativa and an Empresa together.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceDadosFiscaisUF extends ServiceGenericEntity<DadosFiscaisUF, Long> {

    /**
     * Both arguments go in together, and the result is a single DadosFiscaisUF rather than a list.
     */
    DadosFiscaisUF get(UnidadeFederativa unidadeFederativa, Empresa empresa);

}
