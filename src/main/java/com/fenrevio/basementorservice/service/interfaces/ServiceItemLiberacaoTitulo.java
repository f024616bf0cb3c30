/*
 * Service contract for ItemLiberacaoTitulo entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ItemLiberacaoTitulo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceItemLiberacaoTitulo extends ServiceGenericEntity<ItemLiberacaoTitulo, Long> {

}
