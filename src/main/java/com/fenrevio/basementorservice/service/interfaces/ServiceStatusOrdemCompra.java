/*
 * Service contract for StatusOrdemCompra entities, adding a query by a Short status value to the
 * generic entity service.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceStatusOrdemCompra extends ServiceGenericEntity<StatusOrdemCompra, Long> {
    /**
     * The boxed Short parameter admits null, and the result is a List, so several matches can come
     * back.
     */
    List<StatusOrdemCompra> findStatusOCPorStatus(Short status);
}
