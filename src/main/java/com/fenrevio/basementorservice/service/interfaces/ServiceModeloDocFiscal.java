/*
 * Service contract for ModeloDocFiscal entities with Long ids, plus a lookup by enum code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceModeloDocFiscal extends ServiceGenericEntity<ModeloDocFiscal, Long> {

    /**
     * Accepts any EnumConstantsModeloDocFiscal constant and returns a single ModeloDocFiscal.
     */
    ModeloDocFiscal findByCodigo(EnumConstantsModeloDocFiscal nfe);

}
