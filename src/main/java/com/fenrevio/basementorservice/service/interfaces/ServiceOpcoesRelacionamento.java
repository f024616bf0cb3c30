/*
 * Service contract for OpcoesRelacionamento that extends ServiceGenericEntity on
 * OpcoesRelacionamento and Long and adds a lookup keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesRelacionamento extends ServiceGenericEntity<OpcoesRelacionamento, Long> {

    /**
     * Returns one OpcoesRelacionamento for the given Empresa, not a collection.
     */
    OpcoesRelacionamento get(Empresa empresa);

}
