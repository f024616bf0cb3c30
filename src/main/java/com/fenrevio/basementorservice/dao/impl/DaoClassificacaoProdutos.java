/*
 * Repository for ClassificacaoProdutos that adds a single-result lookup by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoProdutos extends DaoGenericEntityImpl<ClassificacaoProdutos, Long> {
    /**
     * Matches codigo exactly through the inherited eq and restrictions helpers.
     */
    public ClassificacaoProdutos getByCodigo(String codigo) {
            return toUnique(restrictions(eq("codigo", codigo)));
    }
}
