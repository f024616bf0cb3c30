/*
 * Repository for VariacoesMonetarias with one lookup by codigo, which returns the matching entity
 * through the inherited restrictions and toUnique helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VariacoesMonetarias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVariacoesMonetariasImpl extends DaoGenericEntityImpl<VariacoesMonetarias, Long> {

    public VariacoesMonetarias findByCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }
}
