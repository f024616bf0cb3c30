/*
 * Finds the most recently released CadastroConvencaoColetiva for one sindicato with a JPA Criteria
 * query. A subquery computes the greatest dataLiberacao among that sindicato's conventions. The
 * outer query then returns a convention of the same sindicato whose dataLiberacao equals that
 * value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroConvencaoColetiva;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCadastroConvencaoColetivaImpl extends DaoGenericEntityImpl<CadastroConvencaoColetiva, Long> {

    /**
     * Example: a sindicato with conventions released on days A before B makes the subquery yield
     * B, so only the B convention matches. A convention of another sindicato released on B is
     * excluded by the outer sindicato test. When several share B, setMaxResults(1) returns one of
     * them with no defined order.
     */
    public CadastroConvencaoColetiva findLastConvencaoPorSindicato(Long idSindicato) {
        try {
            CriteriaBuilder builder = criteriaBuilder(CadastroConvencaoColetiva.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<Predicate>();
            Root<CadastroConvencaoColetiva> root = crit.from(CadastroConvencaoColetiva.class);
            Join jSindicatoConvencao = root.join("sindicatoConvencao", JoinType.INNER);
            // maior data de liberacao entre as convencoes do sindicato
            Subquery<Date> subquery = crit.subquery(Date.class);
            Root<CadastroConvencaoColetiva> subRoot = subquery.from(CadastroConvencaoColetiva.class);
            Join subJoinSindicatoConvencao = subRoot.join("sindicatoConvencao", JoinType.INNER);
            Join subJoinSindicato = subJoinSindicatoConvencao.join("sindicato", JoinType.INNER);
            subquery.select(builder.greatest(subRoot.<Date>get("dataLiberacao")));
            subquery.where(builder.equal((Expression) subJoinSindicato.get("identificador"), idSindicato));

            crit.select(root);
            exps.add(builder.equal((Expression) jSindicatoConvencao.join("sindicato", JoinType.INNER).get("identificador"), idSindicato));
            exps.add(builder.equal(root.get("dataLiberacao"), subquery));
            crit.where(exps.toArray(new Predicate[]{}));
            return (CadastroConvencaoColetiva) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            // An unknown sindicato, or one whose conventions all lack dataLiberacao, gives a null
            // maximum and no matching row, so null is returned instead of an exception.
            return null;
        }
    }
}
