/*
 * Declares the service contract for ObjectObsDinamica, adding no methods beyond
 * ServiceGenericEntity typed on ObjectObsDinamica and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceObjectObsDinamica extends ServiceGenericEntity<ObjectObsDinamica, Long> {
}
