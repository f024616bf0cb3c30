/*
 * Extends the generic entity service for FeriasColaborador with a query filtered by Colaborador
 * and a date window.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFeriasColaborador extends ServiceGenericEntity<FeriasColaborador, Long>{
    
    /**
     * Returns a List, so one Colaborador can match several FeriasColaborador records between
     * dtInicial and dtFinal.
     */
    List<FeriasColaborador> getFerias(Colaborador colaborador, Date dtInicial, Date dtFinal);
    
}
