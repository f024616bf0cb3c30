/*
 * Service contract for ImportacaoBi entities with Long ids. It adds a maximum control-number
 * query, a lookup by serial string and a map-based row export.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceImportacaoBi extends ServiceGenericEntity<ImportacaoBi, Long> {

    Long getMaxNrControle();

    ImportacaoBi getBySerial(String serialImportacao);

    /**
     * Each row comes back as a String-keyed map of Object values, so callers cast what they read.
     */
    List<Map<String, Object>> getImportacaoBIMap(Long idImportacao);

}
