/*
 * Service contract for Cupom entities with Long ids, adding a lookup that returns one Cupom.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cupom;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCupom extends ServiceGenericEntity<Cupom, Long> {

    /**
     * The method name mentions the printer before the COO, but the parameters take the Long coo
     * first and the ImpressoraFiscal second.
     */
    Cupom findByImpressoraCOO(Long coo, ImpressoraFiscal impressoraFiscal);

}
