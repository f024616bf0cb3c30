/*
 * Finds InfPagamentoNfTerceiros payment entries on third-party invoices that are still waiting to
 * be billed within an entry-date range. One method returns the distinct suppliers involved; the
 * other returns the entries of one supplier's pessoa. Both build JPA Criteria queries over the
 * same join chain: payment to invoice, billing unit and supplier, plus payment means and an
 * optional fatura link. Both apply identical date, fatura and gerarFinanceiro filters, with every
 * predicate combined by AND.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstGerarDocFinanceiro;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.InfPagamentoNfTerceiros;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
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
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoInfPagamentoNfTerceirosImpl extends DaoGenericEntityImpl<InfPagamentoNfTerceiros, Long> {

    public List<Fornecedor> getFornecedoresFatura(Date dataInicial, Date dataFinal) {

        CriteriaBuilder builder = criteriaBuilder(InfPagamentoNfTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(InfPagamentoNfTerceiros.class);

        // These inner joins drop payments that lack a note, billing unit, supplier or payment
        // means.
        Join jNotaFiscalTerceiros = root.join("notaFiscalTerceiros", JoinType.INNER);
        Join jUnidadeFatFornecedor = jNotaFiscalTerceiros.join("unidadeFatFornecedor", JoinType.INNER);
        Join jFornecedor = jUnidadeFatFornecedor.join("fornecedor", JoinType.INNER);
        Join jMeioPagamento = root.join("meioPagamento", JoinType.INNER);
        // The LEFT join keeps payments that have no faturaTitulosNF, so the isNull check below can
        // select them.
        Join jFaturaTitulosNF = root.join("faturaTitulosNF", JoinType.LEFT);

        //seleciona as classes
        crit.select(jFornecedor).distinct(true);

        //clausulas
        exps.add(builder.between(jNotaFiscalTerceiros.get("dataEntrada"), dataInicial, dataFinal));
        // Keeps only payments not yet linked to any fatura; the between above uses dataEntrada and
        // includes both bounds.
        exps.add(builder.isNull(jFaturaTitulosNF.get("identificador")));
        // Only payment means whose gerarFinanceiro equals the GERAR_FATURA value qualify.
        exps.add(builder.equal(jMeioPagamento.get("gerarFinanceiro"), EnumConstGerarDocFinanceiro.GERAR_FATURA.getValue()));

        crit.where(exps.toArray(new Predicate[]{}));
        // Because the select is distinct on jFornecedor, a supplier with many qualifying payments
        // appears once.
        return getEntityManager().createQuery(crit).getResultList();
    }

    // Returns one supplier's unbilled payments, matched through the supplier's pessoa, under the
    // same filters as getFornecedoresFatura.
    public List<InfPagamentoNfTerceiros> getDadosFatNfTerceiros(Pessoa pessoa, Date dataInicial, Date dataFinal) {
        CriteriaBuilder builder = criteriaBuilder(InfPagamentoNfTerceiros.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(InfPagamentoNfTerceiros.class);

        //join
        Join jNotaFiscalTerceiros = root.join("notaFiscalTerceiros", JoinType.INNER);
        Join jUnidadeFatFornecedor = jNotaFiscalTerceiros.join("unidadeFatFornecedor", JoinType.INNER);
        Join jFornecedor = jUnidadeFatFornecedor.join("fornecedor", JoinType.INNER);
        Join jMeioPagamento = root.join("meioPagamento", JoinType.INNER);
        Join jFaturaTitulosNF = root.join("faturaTitulosNF", JoinType.LEFT);

        //seleciona as classes
        crit.select(root).distinct(true);

        //clausulas
        exps.add(builder.equal(jFornecedor.get("pessoa"), pessoa));
        // Filters on the note's dataEntrada, not its emission date, including both dataInicial and
        // dataFinal.
        exps.add(builder.between(jNotaFiscalTerceiros.get("dataEntrada"), dataInicial, dataFinal));
        exps.add(builder.isNull(jFaturaTitulosNF.get("identificador")));
        exps.add(builder.equal(jMeioPagamento.get("gerarFinanceiro"), EnumConstGerarDocFinanceiro.GERAR_FATURA.getValue()));

        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

}
