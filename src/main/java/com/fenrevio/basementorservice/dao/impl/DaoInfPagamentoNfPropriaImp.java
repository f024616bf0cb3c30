/*
 * Finds InfPagamentoNfPropria payment entries for a company's own invoices. One method returns
 * entries with zero installments on a given emission date. The other two return entries still
 * waiting to be billed within a date range, either as the distinct clients involved or as the
 * entries of one client. The first method uses HQL; the other two build JPA Criteria queries over
 * the same join chain: payment to invoice, billing unit and client, plus payment means and the
 * optional fatura link.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstGerarDocFinanceiro;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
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

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unchecked", "ALL"})
public class DaoInfPagamentoNfPropriaImp extends DaoGenericEntityImpl<InfPagamentoNfPropria, Long> {

    public List<InfPagamentoNfPropria> getInfPagamentoNfPropriaComNumeroParcelasZerados(Empresa e, Date dataEmissao) {
        // The cast compares only the date part of dataEmissaoNota, so notes emitted at any time on
        // dataEmissao match; results come in numeroNota order.
        String query =
                "select\n" +
                "pg\n" +
                "from InfPagamentoNfPropria pg\n" +
                "    inner join pg.notaFiscalPropria nf\n" +
                "where (pg.numeroParcelas = 0)\n" +
                "and (cast(nf.dataEmissaoNota as date) = :dataEmissao)\n" +
                "and (pg.tipoPagamentoNFe.identificador = 3 or pg.tipoPagamentoNFe.identificador = 4)" +
                "and (nf.empresa.identificador = :idEmpresa)\n" +
                "order by nf.numeroNota";

        Query q = query(query);
        q.setDate("dataEmissao", dataEmissao);
        // e must not be null, because its identificador is read unconditionally.
        q.setLong("idEmpresa", e.getIdentificador());

        return toList(q);
    }

    @SuppressWarnings("unchecked")
    public List<Cliente> getClientesFatura(Date dataInicial, Date dataFinal) {

        CriteriaBuilder builder = criteriaBuilder(InfPagamentoNfPropria.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(InfPagamentoNfPropria.class);

        // These inner joins drop payments that lack a note, billing unit, client or payment means.
        Join jNotaFiscalPropria = root.join("notaFiscalPropria", JoinType.INNER);
        Join jUnidadeFatCliente = jNotaFiscalPropria.join("unidadeFatCliente", JoinType.INNER);
        Join jCliente = jUnidadeFatCliente.join("cliente", JoinType.INNER);
        Join jMeioPagamento = root.join("meioPagamento", JoinType.INNER);
        // The LEFT join keeps payments that have no faturaTitulosNF, so the isNull check below can
        // select them.
        Join jFaturaTitulosNF = root.join("faturaTitulosNF", JoinType.LEFT);

        //seleciona as classes
        crit.select(jCliente).distinct(true);

        //clausulas
        exps.add(builder.between(jNotaFiscalPropria.get("dataEmissaoNota"), dataInicial, dataFinal));
        // Keeps only payments not yet linked to any fatura; the between above includes both
        // dataInicial and dataFinal.
        exps.add(builder.isNull(jFaturaTitulosNF.get("identificador")));
        // Only payment means whose gerarFinanceiro equals the GERAR_FATURA value qualify.
        exps.add(builder.equal(jMeioPagamento.get("gerarFinanceiro"), EnumConstGerarDocFinanceiro.GERAR_FATURA.getValue()));

        // All predicates are combined with AND.
        crit.where(exps.toArray(new Predicate[]{}));
        // Because the select is distinct on jCliente, each client appears once, however many
        // qualifying payments it has.
        return getEntityManager().createQuery(crit).getResultList();
    }

    // Returns one client's unbilled payments under the same filters as getClientesFatura, matching
    // the client through its pessoa.
    public List<InfPagamentoNfPropria> getDadosFatNfPropria(Pessoa pessoa, Date dataInicial, Date dataFinal) {
        CriteriaBuilder builder = criteriaBuilder(InfPagamentoNfPropria.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(InfPagamentoNfPropria.class);

        //join
        Join jNotaFiscalPropria = root.join("notaFiscalPropria", JoinType.INNER);
        Join jUnidadeFatCliente = jNotaFiscalPropria.join("unidadeFatCliente", JoinType.INNER);
        Join jCliente = jUnidadeFatCliente.join("cliente", JoinType.INNER);
        Join jMeioPagamento = root.join("meioPagamento", JoinType.INNER);
        Join jFaturaTitulosNF = root.join("faturaTitulosNF", JoinType.LEFT);

        //seleciona as classes
        crit.select(root).distinct(true);

        //clausulas
        exps.add(builder.equal(jCliente.get("pessoa"), pessoa));
        exps.add(builder.between(jNotaFiscalPropria.get("dataEmissaoNota"), dataInicial, dataFinal));
        exps.add(builder.isNull(jFaturaTitulosNF.get("identificador")));
        exps.add(builder.equal(jMeioPagamento.get("gerarFinanceiro"), EnumConstGerarDocFinanceiro.GERAR_FATURA.getValue()));

        // The distinct select on root returns each payment once, even if a join repeats it.
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

}
