/*
 * Declares the service contract for ArquivamentoDoc records keyed by Long, adding a save that also
 * receives items to delete.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceArquivamentoDoc extends ServiceGenericEntity<ArquivamentoDoc, Long> {

    /**
     * The document and the untyped maps of items to delete travel in one call, and the stored
     * ArquivamentoDoc is returned.
     */
    ArquivamentoDoc saveOrUpdate(ArquivamentoDoc arquivamentoDoc, List<Map<String, Object>> itensDeletar);

}
