/*
 * Repository for BorderoChequeTerceirosMovBancario, the records that tie a third-party cheque to a
 * bordero movement. One method lists every such record for a cheque id using Hibernate Criteria.
 * The other uses the JPA Criteria API to return a single record for a cheque, taking the one with
 * the highest identificador as the latest.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBorderoChequeTerceirosMovBancarioImpl extends DaoGenericEntityImpl<BorderoChequeTerceirosMovBancario, Long> {

    public DaoBorderoChequeTerceirosMovBancarioImpl() {
    }

    /**
     * The alias c joins to chequeTerceiros so the filter can compare the cheque's identificador
     * with the given id; the list is empty when the cheque has no records.
     */
    @SuppressWarnings("unchecked cast")
    public List<BorderoChequeTerceirosMovBancario> findBorderosCheque(Long cheque) {
        Criteria c = criteria();
        c.createAlias("chequeTerceiros", "c");
        c.add(eq("c.identificador", cheque));
        return c.list();
    }

    /**
     * Inner-joins the cheque, orders by the record's identificador descending and caps the result
     * at one row, so with records 5, 9 and 7 for a cheque, record 9 is returned; NoResultException
     * maps to null. A null cheque fails at getIdentificador.
     */
    public BorderoChequeTerceirosMovBancario pesquisarUltimoBorderoChequeTerceiro(ChequeTerceiros cheque) {
        try {
            CriteriaBuilder builder = criteriaBuilder(BorderoChequeTerceirosMovBancario.class);
            CriteriaQuery crit = builder.createQuery();
            List<Predicate> exps = new LinkedList<>();

            Root fromBorderoChequeTerceirosMovBancario = crit.from(BorderoChequeTerceirosMovBancario.class);
            Join jChequeTerceiros = fromBorderoChequeTerceirosMovBancario.join("chequeTerceiros", JoinType.INNER);

            crit.select(fromBorderoChequeTerceirosMovBancario);
            exps.add(builder.equal(jChequeTerceiros.get("identificador"), cheque.getIdentificador()));
            crit.where(exps.toArray(new Predicate[]{}));
            crit.orderBy(builder.desc(fromBorderoChequeTerceirosMovBancario.get("identificador")));
            return (BorderoChequeTerceirosMovBancario) getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
