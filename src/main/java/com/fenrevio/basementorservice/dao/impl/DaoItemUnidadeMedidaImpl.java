/*
 * Looks up the single ItemUnidadeMedida that links a given unit of measure to a given product,
 * using the generic entity DAO's criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemUnidadeMedidaImpl extends DaoGenericEntityImpl<ItemUnidadeMedida, Long> {

    public ItemUnidadeMedida getItemUnidadeMedida(UnidadeMedida um, Produto prod) {
        // Both equality restrictions apply together, so only a row matching both the unit and the
        // product can be returned.
        return toUnique(restrictions(criteria(), eq("unidadeMedida", um), eq("produto", prod)));
    }

}
