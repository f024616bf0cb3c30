/*
 * Looks up management accounts (PlanoContaGerencial) by exact codigo, finds the greatest codigo
 * under a prefix, and deletes every row of the entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanoContaGerencialImpl extends DaoGenericEntityImpl<PlanoContaGerencial, Long> {

    public PlanoContaGerencial findByCodigo(String codigo){
        return toUnique(restrictions(criteria(), eq("codigo", codigo)));
    }


    /**
     * Matches codigo exactly and returns every match as a list.
     */
    public List<PlanoContaGerencial> findByGrupo(final String codigo){
        return toList(restrictions(criteria(), eq("codigo", codigo)));
    }

    /**
     * Returns the greatest codigo starting with grupo, compared as strings. For example, "1.10"
     * sorts before "1.9", so "1.9" is returned. The result is null when no code has that prefix.
     */
    public String findNextGerencialAnalitica(String grupo){
        AuxCriteriaBuilder<String> aux = queryBuilder();
        aux.select(aux.getMax(AuxCriteriaBuilder.pair("codigo", "CODIGO")));
        aux.where(aux.getStartWith("codigo", grupo));
        return aux.getUniqueResult();
    }

    public void deleteAll() {
        // Bulk HQL delete named by the entity's simple class name. It runs directly in the
        // database, so entities already loaded in the session are not updated.
        Query q = query("delete from " + getEntityClass().getSimpleName());
        q.executeUpdate();
    }

}
