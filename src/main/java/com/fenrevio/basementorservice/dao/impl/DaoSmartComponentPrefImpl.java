/*
 * Repository for SmartComponentPref entities, each tied to a SmartComponent through
 * smartComponente. Every query filters on that association, either by joining it and matching its
 * identificador or by comparing it with a whole entity, and each uses the generic DAO's query
 * builder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSmartComponentPrefImpl extends DaoGenericEntityImpl<SmartComponentPref, Long> {

    public List<SmartComponentPref> getPerfis(Long idSmartComponente) {
        AuxCriteriaBuilder<SmartComponentPref> builder = queryBuilder();
        Join jSmart = builder.join("smartComponente");
        builder.equal(jSmart, "identificador", idSmartComponente);
        return builder.getResultEnt();
    }

    public Long getNrPerfis(Long idSmartComponente) {
        AuxCriteriaBuilder<SmartComponentPref> builder = queryBuilder();
        Join jSmart = builder.join("smartComponente");
        builder.equal(jSmart, "identificador", idSmartComponente);
        // Replaces the entity projection with a count, so getUniqueGenericResult yields a single
        // Long instead of entities.
        builder.select(builder.getCount("identificador"));
        return (Long) builder.getUniqueGenericResult();
    }

    public List<SmartComponentPref> get(SmartComponent entity) {
        AuxCriteriaBuilder<SmartComponentPref> builder = queryBuilder();
        // Compares the association with the entity itself, so no join is built here.
        builder.equal("smartComponente", entity);
        return builder.getResultEnt();
    }

    public SmartComponentPref get(String descricao, Long idSmartComponent) {
        AuxCriteriaBuilder<SmartComponentPref> builder = queryBuilder();
        Join jSmart = builder.join("smartComponente");
        builder.equal(jSmart, "identificador", idSmartComponent);
        builder.equal("descricao", descricao);
        // With a one-row limit, several preferences sharing a descricao under one component still
        // give getUniqueResult a single row.
        builder.setMaxResults(1);
        return builder.getUniqueResult();
    }
}
