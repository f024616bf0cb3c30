/*
 * Service contract for LogAtualizacaoVersaoCli entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLogAtualizacaoVersaoCli extends ServiceGenericEntity<LogAtualizacaoVersaoCli, Long> {
}
