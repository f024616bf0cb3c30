/*
 * Finds which of a given set of DespesaViagem records already appear in the despesas of some
 * ParametrizacaoDespesasAdiantViagem, optionally ignoring one parametrization. The query puts both
 * entities in the FROM clause, joins the parametrization to its despesas, and links each expense
 * to a despesas entry by identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DespesaViagem;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDespesaViagemImpl extends DaoGenericEntityImpl<DespesaViagem, java.lang.Long> {

    /**
     * Returns the expenses from idDespesaViagem that are linked to a parametrization;
     * idParametrizacaoCurrent may be null.
     */
    public List<DespesaViagem> findDespesaViagemWithParamDespesaAdViagem(List<Long> idDespesaViagem, Long idParametrizacaoCurrent) {
        // No expenses listed, none linked: an empty in () is refused by the database.
        if (!ToolMethods.isWithData(idDespesaViagem)) {
            return new ArrayList<>();
        }
        try {
            CriteriaBuilder builder = criteriaBuilder(DespesaViagem.class);
            CriteriaQuery crit = builder.createQuery();

            List<Predicate> exps = new LinkedList<>();

            Root fromDespesaViagem = crit.from(DespesaViagem.class);
            // A second root forms a cross product with DespesaViagem, and only the identifier
            // equality below ties each expense to the parametrizations that list it; without that
            // predicate every expense would pair with every parametrization.
            Root fromParametrizacaoDespesasAdiantViagem = crit.from(ParametrizacaoDespesasAdiantViagem.class);

            Join jParamDespesasAdiantViagemDespesa = fromParametrizacaoDespesasAdiantViagem.join("despesas", JoinType.INNER);

            crit.select(fromDespesaViagem);

            exps.add(builder.equal(fromDespesaViagem.get("identificador"), jParamDespesasAdiantViagemDespesa.get("despesaViagem").get("identificador")));
            // Restricts the result to the identifiers the caller passed; the empty case has
            // already returned above.
            exps.add(fromDespesaViagem.get("identificador").in(idDespesaViagem));
            // Example: with idParametrizacaoCurrent 7, an expense linked only to parametrization 7
            // is not returned, while one also linked to parametrization 9 is; with null, links
            // from every parametrization count.
            if (ToolMethods.isNotNull(idParametrizacaoCurrent)) {
                exps.add(builder.notEqual(fromParametrizacaoDespesasAdiantViagem.get("identificador"), idParametrizacaoCurrent));
            }
            crit.where(exps.toArray(new Predicate[]{}));
            return this.getEntityManager().createQuery(crit).getResultList();

        } catch (Exception ex) {
            // A query error is passed to the caller, so it is not taken for no match.
            throw new IllegalStateException(ex);
        }
    }
}
