/*
 * Reads IncidenciaCbsIbs rows, either as a list filtered by validity date or as a single row
 * looked up by code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIncidenciaCbsIbsImpl extends DaoGenericEntityImpl<IncidenciaCbsIbs, Long> {

    public List<IncidenciaCbsIbs> getIncidenciasAtivas() {
        AuxCriteriaBuilder<IncidenciaCbsIbs> builder = queryBuilder();
        // A row qualifies when dataValidade is on or before the current moment, or is null; the
        // results are ordered by codigo.
        builder.or(builder.getLe("dataValidade", new Date()), builder.getIsNull("dataValidade"));
        builder.orderAsc("codigo");
        return builder.getResultEnt();
    }

    public IncidenciaCbsIbs findByCodigo(String cst) {
        return toUnique(restrictions(
                eq("codigo", cst)
        ));
    }
}
