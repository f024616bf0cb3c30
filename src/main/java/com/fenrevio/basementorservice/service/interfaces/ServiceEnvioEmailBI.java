/*
 * Extends the generic entity service for EnvioEmailBI with a query for pending records.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEnvioEmailBI extends ServiceGenericEntity<EnvioEmailBI, Long>{
    
    /**
     * Takes no filter arguments and returns every record the implementation counts as pending, as
     * a List.
     */
    List<EnvioEmailBI> getEnviosEmailBIPendentes();
    
}
