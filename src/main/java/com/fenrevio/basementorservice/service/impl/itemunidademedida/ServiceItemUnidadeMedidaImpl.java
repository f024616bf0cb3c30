/*
 * Spring service for ItemUnidadeMedida entities that inherits generic persistence from
 * ServiceGenericEntityImpl and adds one DAO-backed lookup.
 */
package com.fenrevio.basementorservice.service.impl.itemunidademedida;

import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.impl.DaoItemUnidadeMedidaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemUnidadeMedidaImpl extends ServiceGenericEntityImpl<ItemUnidadeMedida, Long, DaoItemUnidadeMedidaImpl> {

    @Autowired
    public ServiceItemUnidadeMedidaImpl(DaoItemUnidadeMedidaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Finds the item linking a unit of measure to a product by passing both straight to the base
     * class's DAO, with no checks here.
     */
    public ItemUnidadeMedida getItemUnidadeMedida(final UnidadeMedida um, final Produto prod) {
        return this.getGenericDao().getItemUnidadeMedida(um, prod);
    }
}
