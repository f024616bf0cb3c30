/*
 * Service contract for CentroCusto entities with Long ids, adding a single-result lookup that
 * takes a String codigo and returns one CentroCusto.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCentroCusto extends ServiceGenericEntity<CentroCusto, Long> {
    CentroCusto findByCodigo(String codigo);
}
