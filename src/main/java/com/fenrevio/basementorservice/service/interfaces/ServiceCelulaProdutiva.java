/*
 * Service contract for CelulaProdutiva entities with Long ids, adding one query whose rows come
 * back as a list of string-keyed maps rather than as entities.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCelulaProdutiva extends ServiceGenericEntity<CelulaProdutiva, Long> {

    List<Map<String, Object>> getValorHoraCelulasProd();
}
