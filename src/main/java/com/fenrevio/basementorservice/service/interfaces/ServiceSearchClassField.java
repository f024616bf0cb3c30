/*
 * Service contract for SearchClassField entities that declares nothing beyond the generic entity
 * service typed with SearchClassField and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSearchClassField extends ServiceGenericEntity<SearchClassField, Long> {
}
