/*
 * Binds the generic ServiceGenericEntity contract to Especie with a Long type argument and adds
 * nothing else.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEspecie extends ServiceGenericEntity<Especie, Long>{




}
