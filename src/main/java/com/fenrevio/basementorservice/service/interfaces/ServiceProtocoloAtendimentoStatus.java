/*
 * Service contract for ProtocoloAtendimentoStatus entities keyed by Long, adding two status
 * lookups to the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceProtocoloAtendimentoStatus extends ServiceGenericEntity<ProtocoloAtendimentoStatus, Long>{

    List<ProtocoloAtendimentoStatus> getStatusValEncerrarAtend();

    /**
     * The tipo code is a short, and the declared return type is Object, so callers must cast.
     */
    Object getStatusByTipo(short tipo);

    
}
