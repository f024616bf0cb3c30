/*
 * Extends ServiceGenericEntity for TotemContAcesso with Long and adds a lookup by code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTotem extends ServiceGenericEntity<TotemContAcesso, Long> {

    /**
     * The key is a String codigoTotem, distinct from the Long type argument.
     */
    TotemContAcesso findByCodigoTotem(String codigoTotem);
}
