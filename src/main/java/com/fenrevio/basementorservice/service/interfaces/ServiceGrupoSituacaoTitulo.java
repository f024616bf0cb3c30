/*
 * Service contract for GrupoSituacaoTitulo entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GrupoSituacaoTitulo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceGrupoSituacaoTitulo extends ServiceGenericEntity<GrupoSituacaoTitulo, Long> {

}
