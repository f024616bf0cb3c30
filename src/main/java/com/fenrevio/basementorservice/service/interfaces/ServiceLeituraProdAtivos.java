/*
 * Service contract for LeituraProdAtivos entities with Long ids, adding nothing beyond the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LeituraProdAtivos;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLeituraProdAtivos
        extends ServiceGenericEntity<LeituraProdAtivos, Long> {
}
