/*
 * Service contract for TVChamada entities, adding lookup of a single TVChamada by a String code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTVChamada extends ServiceGenericEntity<TVChamada, Long> {

    TVChamada findByCodigo(String cod);

}
