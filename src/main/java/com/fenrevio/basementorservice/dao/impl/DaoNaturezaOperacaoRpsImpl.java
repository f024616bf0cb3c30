/*
 * Repository for NaturezaOperacaoRps whose one added method fetches a single entity by its codigo
 * field through the generic DAO's restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoRps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaOperacaoRpsImpl extends DaoGenericEntityImpl<NaturezaOperacaoRps, Long> {

    @SuppressWarnings("unchecked")
    public NaturezaOperacaoRps findByCodigo(String codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
        ));
    }
}
