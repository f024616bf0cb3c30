/*
 * Lists IncidenciaIS rows filtered by their validity date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IncidenciaIS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIncidenciaISImpl extends DaoGenericEntityImpl<IncidenciaIS, Long> {
    public List<IncidenciaIS> getIncidenciasAtivas() {
        AuxCriteriaBuilder<IncidenciaIS> builder = queryBuilder();
        // Keeps rows whose dataValidade is on or before now, or is null. Unlike
        // DaoIncidenciaCbsIbsImpl, it applies no ordering.
        builder.or(
                builder.getLe("dataValidade", new Date()),
                builder.getIsNull("dataValidade")
        );
        return builder.getResultEnt();
    }

}
