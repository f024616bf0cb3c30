/*
 * Spring repository for TipoCTE entities with Long keys, adding a single lookup by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoCTE;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoCTEImpl extends DaoGenericEntityImpl<TipoCTE, Long> {

    public TipoCTE findByCodigo(String codigo) {
        // The text is parsed to a Short to match the field. A null, non-numeric or out-of-range
        // string throws NumberFormatException before any query runs.
        return toUnique(restrictions(
                eq("codigo", Short.valueOf(Short.parseShort(codigo)))
        ));
    }
}
