/*
 * Service contract for CartoesConsumo entities with Long ids; besides the inherited generic
 * operations it declares one lookup that returns a single CartoesConsumo for an nrCartao string.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CartoesConsumo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCartoesConsumo extends ServiceGenericEntity<CartoesConsumo, Long> {

    CartoesConsumo findByNrCartao(String nrCartao);

}
