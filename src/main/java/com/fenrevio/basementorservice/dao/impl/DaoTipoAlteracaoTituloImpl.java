/*
 * Spring repository for TipoAlteracaoTitulo with Long keys. It adds a lookup of the single entity
 * whose codigo equals the given string, built from the inherited restrictions, eq and toUnique
 * helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAlteracaoTitulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAlteracaoTituloImpl extends DaoGenericEntityImpl<TipoAlteracaoTitulo, Long> {

    public TipoAlteracaoTitulo pesquisarTipoAlteracaoTituloPorCodigo(final String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }
}
