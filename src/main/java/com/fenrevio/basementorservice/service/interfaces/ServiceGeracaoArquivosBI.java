/*
 * Extends the generic entity service for GeracaoArquivosBI with a query for pending entries and a
 * log lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceGeracaoArquivosBI extends ServiceGenericEntity<GeracaoArquivosBI, Long>{
    
    /**
     * Takes no arguments and returns the pending GeracaoArquivosBI entries as a List.
     */
    List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes();
    
    /**
     * Returns LogGeracaoArquivosBI rows, not GeracaoArquivosBI, filtered by dtRef and the given
     * GeracaoArquivosBI.
     */
    List<LogGeracaoArquivosBI> getFindLogsGeracaoArquivosBIs(Date dtRef, GeracaoArquivosBI geracaoArquivosBI);
    
}
