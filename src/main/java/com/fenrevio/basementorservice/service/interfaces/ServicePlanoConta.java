/*
 * Declares the lookups a PlanoConta service offers, on top of the generic entity operations typed
 * with PlanoConta and a Long key.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServicePlanoConta extends ServiceGenericEntity<PlanoConta, Long> {

    /**
     * Returns a single PlanoConta for a String code rather than a list.
     */
    public PlanoConta findByCodigo(String codigo);

    public List<PlanoConta> findContasAnaliticaResultado();

}
