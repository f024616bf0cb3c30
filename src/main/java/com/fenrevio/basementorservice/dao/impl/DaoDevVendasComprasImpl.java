/*
 * Repository for DevolucaoVendas entities that adds a lookup of the return tied to a given
 * GrupoDeBaixa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DevolucaoVendas;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDevVendasComprasImpl extends DaoGenericEntityImpl<DevolucaoVendas, Long> {

    public DevolucaoVendas getDevolucaoPorBaixaTitulos(GrupoDeBaixa grupo) {
        // Filters by equality on the grupoDeBaixa association and returns a single entity rather
        // than a list.
        return toUnique(restrictions(eq("grupoDeBaixa", grupo)));
    }
}
