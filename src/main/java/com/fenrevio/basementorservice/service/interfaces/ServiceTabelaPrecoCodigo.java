package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TabelaPrecoCodigo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

/**
 * Generic operations for TabelaPrecoCodigo entities keyed by Long. Adds nothing of its own.
 */
@Service
public interface ServiceTabelaPrecoCodigo extends ServiceGenericEntity<TabelaPrecoCodigo, Long> {

}
