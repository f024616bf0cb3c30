/*
 * Repository for ModeloFiscalIs whose one query builds a criteria through queryBuilder and returns
 * the entities matched by either of two dataValidade conditions.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalIsImpl extends DaoGenericEntityImpl<ModeloFiscalIs, java.lang.Long> {

    /**
     * The date comes from new Date() at call time, so results move with the clock. The or also
     * admits rows that have no dataValidade alongside those matched by getLe.
     */
    public List<ModeloFiscalIs> getModelosAtivos() {
        AuxCriteriaBuilder<ModeloFiscalIs> builder = queryBuilder();
        builder.or(
                builder.getLe("dataValidade", new Date()),
                builder.getIsNull("dataValidade")
        );
        return builder.getResultEnt();
    }

}
