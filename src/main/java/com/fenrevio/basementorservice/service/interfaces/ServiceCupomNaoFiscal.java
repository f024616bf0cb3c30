/*
 * Binds the generic ServiceGenericEntity contract to CupomNaoFiscal with a Long type argument and
 * declares no operations of its own.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CupomNaoFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCupomNaoFiscal extends ServiceGenericEntity<CupomNaoFiscal, Long> {




}
