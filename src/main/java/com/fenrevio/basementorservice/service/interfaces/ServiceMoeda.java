/*
 * Declares the Spring-annotated service contract for Moeda, inheriting every operation from
 * ServiceGenericEntity typed on Moeda and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceMoeda extends ServiceGenericEntity<Moeda, Long> {
}
