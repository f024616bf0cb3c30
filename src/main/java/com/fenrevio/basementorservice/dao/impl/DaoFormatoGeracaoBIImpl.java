/*
 * Spring repository for FormatoGeracaoBI entities keyed by Long, with a single lookup by print
 * format type.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.model.vo.FormatoGeracaoBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFormatoGeracaoBIImpl extends DaoGenericEntityImpl<FormatoGeracaoBI, Long> {

    /**
     * Compares tipo with the enum's getValue() rather than the enum itself, so the column holds
     * the raw value; a null argument throws NullPointerException before any query runs.
     */
    public FormatoGeracaoBI getPorTipo(ConstEnumFormImprBI constEnumFormImprBI) {
        return toUnique(restrictions(eq("tipo", constEnumFormImprBI.getValue())));
    }

}
