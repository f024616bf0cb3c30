/*
 * Service contract for CheckListItem entities with Long ids; every operation comes from the
 * inherited ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CheckListItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCheckListItem extends ServiceGenericEntity<CheckListItem, Long> {

}
