/*
 * Finds the titles liberation whose item list contains a given titulo, by joining itemLiberacao
 * and filtering on its titulo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoTitulosImpl extends DaoGenericEntityImpl<LiberacaoTitulos, Long> {

    public LiberacaoTitulos findLiberacaoTitulo(Titulo titulo) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jItemLib = builder.join("itemLiberacao");
        builder.where(builder.equal(jItemLib, "titulo", titulo));
        // Capped at one row, so the unique-result call sees at most one liberation when several
        // contain the same title.
        builder.setMaxResults(1);
        return (LiberacaoTitulos) builder.getUniqueResult();
    }

}
