/*
 * Data access contract for OpcoesSincMobileItem entities, adding a list query with no arguments
 * and a lookup by key.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OpcoesSincMobileItem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoOpcoesSincMobileItem extends DAOGenericEntity<OpcoesSincMobileItem, Long> {

    List<OpcoesSincMobileItem> getItensCheckedToSinc();

    /**
     * Declares one item, not a list, as its result for the given String key.
     */
    OpcoesSincMobileItem findByChave(String chave);
}
