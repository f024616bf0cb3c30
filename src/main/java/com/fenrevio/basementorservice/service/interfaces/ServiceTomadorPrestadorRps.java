/*
 * Extends ServiceGenericEntity for TomadorPrestadorRps with Long and adds a lookup starting from a
 * Pessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTomadorPrestadorRps extends ServiceGenericEntity<TomadorPrestadorRps, Long> {

    /**
     * Returns a single TomadorPrestadorRps, not a list, for the Pessoa given.
     */
    TomadorPrestadorRps findClienteByPessoa(Pessoa pessoa);
}
