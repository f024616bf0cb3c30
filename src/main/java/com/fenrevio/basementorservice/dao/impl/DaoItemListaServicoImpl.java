/*
 * Fetches the single ItemListaServico whose codigoServico equals codigo by chaining the inherited
 * eq, restrictions and toUnique helpers into one expression.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemListaServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemListaServicoImpl extends DaoGenericEntityImpl<ItemListaServico, java.lang.Long> {
    public ItemListaServico findByCodigo(final String codigo) {
        return toUnique(restrictions(eq("codigoServico", codigo)));
    }
}
