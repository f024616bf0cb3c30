/*
 * Repository for TipoEventoManifestoNFe that resolves one row from an NFeConstTipoManifestoDestNFe
 * constant.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEventoManifestoNFeImpl extends DaoGenericEntityImpl<TipoEventoManifestoNFe, Long>{

    /**
     * Compares codEvento with the constant's getCodigo value. A null tipoEvento throws
     * NullPointerException before any query runs.
     */
    public TipoEventoManifestoNFe get(NFeConstTipoManifestoDestNFe tipoEvento){
        return toUnique(
                restrictions(
                        eq("codEvento", tipoEvento.getCodigo())
                )
        );
    }
}
