/*
 * Finds the ParametrizacaoDespesasAdiantViagem whose despesas collection holds a given
 * DespesaViagem, built with the AuxCriteriaBuilder returned by the inherited queryBuilder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoDespesasAdiantViagemImpl extends DaoGenericEntityImpl<ParametrizacaoDespesasAdiantViagem, Long> {

    public ParametrizacaoDespesasAdiantViagem findParametrizacaoByDespesa(DespesaViagem despesa) {
        AuxCriteriaBuilder<ParametrizacaoDespesasAdiantViagem> aux = queryBuilder();
        Join jDespesa = aux.join("despesas");
        List<Predicate> where = new ArrayList<>();
        where.add(aux.equal(jDespesa, "despesaViagem", despesa));
        aux.where(where);
        // Capped at one row, so a despesa linked under several parametrizations yields only the
        // first.
        aux.setMaxResults(1);
        return aux.getUniqueResult();
    }
}
