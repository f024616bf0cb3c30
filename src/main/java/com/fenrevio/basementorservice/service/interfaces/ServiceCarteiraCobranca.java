/*
 * Declares the service contract for CarteiraCobranca entities with Long ids, adding nothing beyond
 * the inherited ServiceGenericEntity operations.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCarteiraCobranca extends ServiceGenericEntity<CarteiraCobranca, Long> {

}
