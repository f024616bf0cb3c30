/*
 * Declares the service contract for CaixaFiscal records keyed by Long, adding one lookup by
 * ImpressoraFiscal.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CaixaFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCaixaFiscal extends ServiceGenericEntity<CaixaFiscal, Long> {

    /**
     * Returns a single CaixaFiscal, not a list.
     */
    CaixaFiscal findByImpressoraFiscal(ImpressoraFiscal impressoraFiscal);
}
