/*
 * Finds a colaborador's complementary payroll payment, paid in the month of a given date, that no
 * payroll movement has used yet. It uses a JPA criteria query with a correlated not-exists
 * subquery.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.PagamentoFolhaCompColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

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
public class DaoPagamentoFolhaCompColaboradorImpl extends DaoGenericEntityImpl<PagamentoFolhaCompColaborador, Long> {

    /**
     * Three conditions are combined with and: the payment belongs to colaborador, its
     * calculoComplementoSalario.dataPagamento lies between the dates ToolDate gives as the first
     * and last month day for dataAfastamento, and no MovimentoFolha references it.
     */
    public PagamentoFolhaCompColaborador getFolhaComplementar(Colaborador colaborador, Date dataAfastamento) {
        CriteriaBuilder builder = criteriaBuilder(PagamentoFolhaCompColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<Predicate>();

        Root root = crit.from(PagamentoFolhaCompColaborador.class);
        Join jCalculoComplementoSalario = root.join("calculoComplementoSalario", JoinType.INNER);

        exps.add(builder.equal((Expression) root.get("colaborador"), colaborador));
        // between includes both ends, so payments dated on either boundary day qualify.
        exps.add(builder.between(
                (Expression) jCalculoComplementoSalario.get("dataPagamento"),
                ToolDate.getDateFirstMonthDay(dataAfastamento),
                ToolDate.getDateLastMonthDay(dataAfastamento)
        ));

        // only complementary payments not yet referenced by a payroll movement
        Subquery subquery = crit.subquery(MovimentoFolha.class);
        Root fromMovimentoFolha = subquery.from(MovimentoFolha.class);
        Join jPagFolhaComplementar = fromMovimentoFolha.join("pagamentoFolhaComplementar", JoinType.INNER);
        // Correlating on root's identificador makes the subquery check each candidate payment on
        // its own instead of all payments at once.
        subquery.where(
                (Expression) builder.equal(
                        (Expression) jPagFolhaComplementar.get("identificador"),
                        (Expression) root.get("identificador")
                )
        );
        subquery.select(fromMovimentoFolha);
        exps.add(builder.not((Expression) builder.exists(subquery)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));
        // The one-row limit returns one payment without a uniqueness error when several qualify;
        // an empty stream yields null.
        Optional result = getEntityManager().createQuery(crit).setMaxResults(1).getResultStream().findFirst();
        return result.isEmpty() ? null : (PagamentoFolhaCompColaborador) result.get();
    }
}
