/*
 * Repository for TipoPagamentoNFe entities keyed by Long, adding a single-row lookup by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoPagamentoNFeImpl extends DaoGenericEntityImpl<TipoPagamentoNFe, Long> {

    public DaoTipoPagamentoNFeImpl() {
    }

    public TipoPagamentoNFe findByCodigo(String codigo) {
        // Restricts codigo to the given string and returns one row through toUnique.
        return toUnique(restrictions(eq("codigo", codigo)));
    }


}
