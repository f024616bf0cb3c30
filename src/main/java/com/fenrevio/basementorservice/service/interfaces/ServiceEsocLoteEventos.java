/*
 * Binds the generic ServiceGenericEntity contract to EsocLoteEventos with a Long type argument and
 * adds nothing else.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.EsocLoteEventos;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEsocLoteEventos extends ServiceGenericEntity<EsocLoteEventos, Long> {




}
