/*
 * Spring repository for OpcoesSincMobileItem entities, with two lookups: all items flagged for
 * synchronisation, and one item by its chave.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesSincMobileItem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesSincMobileItemImpl extends DaoGenericEntityImpl<OpcoesSincMobileItem, java.lang.Long> {

    public List<OpcoesSincMobileItem> getItensCheckedToSinc() {
        // The flag is compared as the short value 1, so the boxed argument is a Short rather than
        // an Integer.
        return toList(restrictions(criteria(), eq("sincronizar", (short) 1)));
    }

    /**
     * Exact match on chave.
     */
    public OpcoesSincMobileItem findByChave(String keyName) {
        return toUnique(restrictions(criteria(), eq("chave", keyName)));
    }

}
