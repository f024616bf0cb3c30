/*
 * Contract for the ItemUnidadeMedida DAO, adding a lookup of the item that links one UnidadeMedida
 * to one Produto.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ItemUnidadeMedida;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoItemUnidadeMedida extends DAOGenericEntity<ItemUnidadeMedida, Long> {

    ItemUnidadeMedida getItemUnidadeMedida(UnidadeMedida unidadeMedida, Produto produto);

}
