/*
 * Declares the service contract for ParametrizacaoCtbModFiscal, adding no methods beyond
 * ServiceGenericEntity typed on ParametrizacaoCtbModFiscal and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceParametrizacaoCtbModFiscal extends ServiceGenericEntity<ParametrizacaoCtbModFiscal, Long> {
}
