/*
 * Spring repository for FinalidadeEmNFe entities keyed by Long, with one extra lookup by code on
 * top of DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFinalidadeEmNFeImpl extends DaoGenericEntityImpl<FinalidadeEmNFe, Long> {

    /**
     * Puts the code into an equality restriction on codigo and reduces the criteria to one entity
     * through toUnique.
     */
    public FinalidadeEmNFe getByCodigo(String codigoFinalidade) {
        return toUnique(restrictions(eq("codigo", codigoFinalidade)));
    }
}
