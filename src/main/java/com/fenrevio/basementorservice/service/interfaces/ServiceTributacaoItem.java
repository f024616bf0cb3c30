/*
 * Service contract for TributacaoItem that adds nothing to ServiceGenericEntity, parameterized
 * with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TributacaoItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTributacaoItem extends ServiceGenericEntity<TributacaoItem, Long> {

}
