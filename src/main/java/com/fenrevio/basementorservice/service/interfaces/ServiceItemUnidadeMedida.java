/*
 * Service contract for ItemUnidadeMedida entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceItemUnidadeMedida extends ServiceGenericEntity<ItemUnidadeMedida, Long> {

}
