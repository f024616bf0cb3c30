/*
 * Service contract for ServidorEmail entities, declaring no members beyond those inherited from
 * the generic entity service typed with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceServidorEmail extends ServiceGenericEntity<ServidorEmail, Long> {

}
