/*
 * Service contract for Nodo entities that adds getNodoByVoClass, which takes a String clazz and
 * returns an untyped Object.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNodo extends ServiceGenericEntity<Nodo, Long> {

    Object getNodoByVoClass(String clazz);

}
