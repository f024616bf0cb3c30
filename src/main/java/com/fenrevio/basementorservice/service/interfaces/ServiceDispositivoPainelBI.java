/*
 * Extends the generic entity service for DispositivoPainelBI with a lookup by a serial string.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.DispositivoPainelBI;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceDispositivoPainelBI extends ServiceGenericEntity<DispositivoPainelBI, Long>{
    
    /**
     * Takes the nrSerie string and returns a single DispositivoPainelBI rather than a list.
     */
    DispositivoPainelBI getByNrSerie(String nrSerie);
    
}
