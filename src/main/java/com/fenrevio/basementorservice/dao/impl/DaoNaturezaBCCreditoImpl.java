/*
 * Repository for NaturezaBCCredito that adds a lookup returning the single entity whose codigo
 * equals the given string, built from the generic DAO's restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NaturezaBCCredito;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaBCCreditoImpl extends DaoGenericEntityImpl<NaturezaBCCredito, Long> {

    @SuppressWarnings("unchecked")
    public NaturezaBCCredito getByCodigo(String codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
        ));
    }

}
