/*
 * Service contract for ClassificacaoProdutoANP entities with Long ids, declaring nothing beyond
 * ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutoANP;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClassificacaoProdutoANP extends ServiceGenericEntity<ClassificacaoProdutoANP, Long> {

}
