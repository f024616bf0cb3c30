/*
 * Data access contract typed on NaturezaOperacaPC, whose one extra query returns a different
 * entity type.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoNaturezaOperacaPC extends DAOGenericEntity<NaturezaOperacaPC, Long> {

    /**
     * Returns a DeParaNaturezaOpPC rather than a NaturezaOperacaPC, found from a String argument.
     */
    DeParaNaturezaOpPC findNaturezaOperacaoPC(String coNatOp);
}
