/*
 * Declares PlanoContaGerencial lookups by code and by group, plus one that returns a String for a
 * group code, all on top of the generic entity operations keyed by Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServicePlanoContaGerencial extends ServiceGenericEntity<PlanoContaGerencial, Long> {

    public PlanoContaGerencial findByCodigo(String codigo);

    /**
     * This is the only method here that declares ExceptionDatabase, so callers must catch or
     * propagate it.
     */
    public PlanoContaGerencial findByGrupo(String codigo) throws ExceptionDatabase;

    public String findNextGerencialAnalitica(String grupoCodigo);

}
