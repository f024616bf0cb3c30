/*
 * Data-access contract for CampanhaPontVendas entities, adding to the generic Long-keyed DAO one
 * item lookup.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CampanhaPontVendas;
import com.fenrevio.basementor.model.vo.CampanhaPontVendasItem;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoCampanhaPontVendas extends DAOGenericEntity<CampanhaPontVendas, Long> {

    /**
     * Returns a CampanhaPontVendasItem rather than the campaign itself, chosen by produto, a date
     * and a Short item type.
     */
    CampanhaPontVendasItem getCampanhaItem(Produto produto, Date data, Short tipoCampanhaItem);

}
