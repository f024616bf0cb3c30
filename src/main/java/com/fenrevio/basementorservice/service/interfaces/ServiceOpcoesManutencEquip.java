/*
 * Service contract for OpcoesManutencEquip that extends ServiceGenericEntity on
 * OpcoesManutencEquip and Long and adds a lookup keyed by Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOpcoesManutencEquip extends ServiceGenericEntity<OpcoesManutencEquip, Long> {

    /**
     * Returns one OpcoesManutencEquip for the given Empresa, not a collection.
     */
    OpcoesManutencEquip get(Empresa empresa);

}
