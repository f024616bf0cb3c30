/*
 * Repository for TipoDocOriginarioCTe that adds a single-row lookup by codigo on top of the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoDocOriginarioCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoDocOriginarioCTeImpl extends DaoGenericEntityImpl<TipoDocOriginarioCTe, Long> {

    /**
     * The tipoDocumento argument is compared against the codigo property, and toUnique returns the
     * one matching row.
     */
    public TipoDocOriginarioCTe findByCodigo(String tipoDocumento) {
        return toUnique(
                restrictions(
                        eq("codigo", tipoDocumento)
                )
        );
    }
}
