/*
 * Extends the generic entity service for EventoOsProducaoLinhaProd with one query that returns
 * untyped rows.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEventoOsProducaoLinhaProd extends ServiceGenericEntity<EventoOsProducaoLinhaProd, Long>{

    /**
     * Takes one event id and a range from dataInicial to dataFinal, and returns each row as a Map
     * from String keys to Object values, so callers must know the keys and cast the values.
     */
    List<Map<String, Object>> getQuantidadeApontadaEvt(Long idEventoOsPrdLinPrdl, Date dataInicial, Date dataFinal);
    
}
