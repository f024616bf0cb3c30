/*
 * Sums the value of managerial accounting entries for one company and one managerial
 * chart-of-accounts entry within a date range, optionally narrowed to one cost center, giving how
 * much of a budget has been used. It builds a JPA Criteria query with inner joins and a list of
 * predicates that are ANDed together. Only entries whose tipoLancamento is NAO and whose
 * provisioning state is REALIZADO are counted, and 0.0 is returned when nothing matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLancamentoCtbGerencialImpl
        extends DaoGenericEntityImpl<LancamentoCtbGerencial, Long> {

    /**
     * Retorna o valor utilizado / lançado do orçamento
     */
    public Double getValorUtilizadoDeOrcamento(Date dataInicial, Date dataFinal, Long idEmpresa, Long idPlanoContaGerencial, Long idCentroCusto) {


        CriteriaBuilder builder = criteriaBuilder(LancamentoCtbGerencial.class);
        CriteriaQuery crit = builder.createQuery();
        // Predicates are collected in a list so the optional cost-center filter can be added
        // alongside the fixed ones; crit.where ANDs them all.
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(LancamentoCtbGerencial.class);

        // These inner joins drop any entry that has no chart-of-accounts entry or no company.
        Join jPlanoContaGerencial = root.join("planoContaGerencial", JoinType.INNER);
        Join jEmpresa = root.join("empresa", JoinType.INNER);

        // A null or zero idCentroCusto means no cost-center filter: with 0 the sum covers every
        // cost center, while 7 adds the join and keeps only entries of center 7.
        if (ToolMethods.isNotNull(idCentroCusto) && !ToolMethods.isEquals(idCentroCusto, Long.valueOf(0L))) {
            // The join is created only when filtering, so entries without a cost center are
            // excluded only in that case.
            Join jCentroCusto = root.join("centroCusto", JoinType.INNER);
            exps.add(builder.equal((Expression) jCentroCusto.get("identificador"), idCentroCusto));
        }

        crit.select(builder.sum((Expression) root.get("valor")));

        exps.add(builder.equal((Expression) jPlanoContaGerencial.get("identificador"), idPlanoContaGerencial));
        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), idEmpresa));
        // BETWEEN includes both ends, and with Date values the time part counts, so a dataFinal at
        // midnight leaves out later entries on that day.
        exps.add(builder.between((Expression) root.get("dataCadastro"), dataInicial, dataFinal));

        // Only entries whose tipoLancamento equals the NAO value and whose provRealizado equals
        // REALIZADO are summed, so provisioned entries do not count as used budget.
        exps.add(builder.equal((Expression) root.get("tipoLancamento"), Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        exps.add(builder.equal((Expression) root.get("provRealizado"), Short.valueOf(EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue())));

        crit.where(exps.toArray(new Predicate[]{}));

        // SUM yields a single row whose value is null when no entry matches; that null is mapped
        // to 0.0 below.
        Object result = getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        return ToolMethods.isNotNull(result) ? (Double) result : 0.0;
    }
}
