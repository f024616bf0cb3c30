/*
 * Repository for GrupoUsuariosMobile that adds one listing of all rows, sorted in ascending order
 * of descricao, to the inherited generic access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoUsuariosMobile;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoUsuariosMobileImpl extends DaoGenericEntityImpl<GrupoUsuariosMobile, Long> {

    public List<GrupoUsuariosMobile> findAllOrderByDesc() {
        // No restriction is added, so the builder returns every row, sorted only.
        AuxCriteriaBuilder aux = queryBuilder();
        aux.orderAsc("descricao");
        return (List<GrupoUsuariosMobile>) aux.getResultEnt();
    }
}
