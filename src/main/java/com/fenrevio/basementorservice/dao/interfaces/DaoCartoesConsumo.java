/*
 * Data-access contract for CartoesConsumo entities, adding to the generic Long-keyed DAO a lookup
 * by card number.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CartoesConsumo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCartoesConsumo extends DAOGenericEntity<CartoesConsumo, Long> {

    /**
     * The card number is passed as a String.
     */
    CartoesConsumo findByNrCartao(String nrCartao);

}
