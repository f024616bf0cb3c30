/*
 * Declares the service contract for AnaliseCustoProd records keyed by Long, adding one query that
 * returns untyped rows.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAnaliseCustoProd extends ServiceGenericEntity<AnaliseCustoProd, Long> {

    /**
     * Each row comes back as a String-keyed map of Object values, so callers cast the values
     * themselves.
     */
    List<Map<String, Object>> getValorHoraCelulasProd(Long id);

}
