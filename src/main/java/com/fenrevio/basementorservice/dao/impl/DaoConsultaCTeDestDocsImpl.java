/*
 * Reads CT-e document records (ConsultaCTeDestDocs) for a company, which is identified by the CNPJ
 * it reaches through empresa.getPessoa().getComplemento(). Criteria queries return paged lists:
 * the latest documents, a list filtered by flags, and documents with no linked third-party
 * invoice. HQL queries return aggregates over an emission-date range: overall totals, monthly and
 * daily series, totals for a set of statusSefaz codes, and the top issuers by value. Every
 * per-company method dereferences that Pessoa/complemento chain, so none of its links may be null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestDocs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaCTeDestDocsImpl extends DaoGenericEntityImpl<ConsultaCTeDestDocs, java.lang.Long> {

    /**
     * Matches only on chave, so the key alone must identify one document.
     */
    public ConsultaCTeDestDocs getByChave(String chave) {
        return toUnique(restrictions(eq("chave", chave)));
    }

    /**
     * Filters on cnpjTomador and returns the newest emission dates first.
     */
    public List<ConsultaCTeDestDocs> getUltimosDocsConsultados(Integer maxRegs, int page, Empresa empresa) {
        Criteria crit = criteria();
        crit.add(eq("cnpjTomador", empresa.getPessoa().getComplemento().getCnpj()));
        crit.setMaxResults(maxRegs);
        // page goes straight in as the row offset, so it counts rows rather than pages: with
        // maxRegs 20, the second page needs 20, not 1.
        crit.setFirstResult(page);
        crit.addOrder(Order.desc("dataEmissao"));
        return crit.list();
    }

    /**
     * Each optional filter is added only when its Short flag equals 1, and its companion argument
     * is read only inside that branch, so statusManifesto, for example, is not touched unless
     * filtrarStatus is 1.
     */
    public List<ConsultaCTeDestDocs> getDocs(
            Short filtrarData, Date dataInicial, Date dataFinal,
            Short filtrarParceiro, String parceiro,
            Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave, String chaveConsulta,
            Integer maxRegs, int page,
            Empresa empresa) {
        Criteria crit = criteria();
        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page);
        crit.add(eq("cnpjTomador", empresa.getPessoa().getComplemento().getCnpj()));
        if (ToolMethods.isEquals(filtrarData, (short) 1)) {
            // Both bounds go through ToolDate helpers before the inclusive between; the aggregate
            // queries further down bind their dates unchanged.
            crit.add(between("dataEmissao", ToolDate.dataSemHora(dataInicial), ToolDate.getLastDateOnDay(dataFinal)));
        }
        if (ToolMethods.isEquals(filtrarParceiro, (short) 1)) {
            // Case-insensitive match on nome, with parceiro used as the pattern.
            crit.add(ilike("nome", parceiro));
        }
        if (ToolMethods.isEquals(filtrarStatus, (short) 1)) {
            crit.add(eq("statusSistema", statusManifesto.getValue()));
        }
        if (ToolMethods.isEquals(filtrarChave, (short) 1)) {
            crit.add(eq("chave", chaveConsulta));
        }
        crit.addOrder(Order.desc("dataEmissao"));
        return crit.list();
    }

    /**
     * Scopes by the parent query's empresa (alias c) rather than by cnpjTomador. The partner is
     * matched through pessoa's CNPJ against cnpjEmitente. The status restriction is always
     * applied, so statusManifesto must never be null here.
     */
    public List<ConsultaCTeDestDocs> getDocsAguardandoLancNFTerceiros(
            Short filtrarData, Date dataInicial, Date dataFinal,
            Short filtrarParceiro, Pessoa pessoa,
            EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave, String chaveConsulta,
            int maxRegs, int page,
            Empresa empresa,
            Short filtrarSerieNr, String serie, Long numero) {
        Criteria crit = criteria();
        // The left outer join keeps documents that have no invoice, which the isNull restriction
        // below depends on; the inner join drops documents without a parent query.
        crit.createAlias("notaFiscalTerceiros", "n", JoinType.LEFT_OUTER_JOIN);
        crit.createAlias("consultaCTeDest", "c", JoinType.INNER_JOIN);
        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page);

        if (ToolMethods.isEquals(filtrarData, (short) 1)) {
            crit.add(between("dataEmissao", ToolDate.dataSemHora(dataInicial), ToolDate.getLastDateOnDay(dataFinal)));
        }
        if (ToolMethods.isEquals(filtrarParceiro, (short) 1)) {
            crit.add(eq("cnpjEmitente", pessoa.getComplemento().getCnpj()));
        }
        // serie is constrained only when it has text, but numero is always constrained: with serie
        // "" and numero 150, only numeroDoc = 150 applies.
        if (ToolMethods.isEquals(filtrarSerieNr, (short) 1)) {
            if (TMethods.isStrWithData(serie)) {
                crit.add(eq("serieDoc", serie));
            }
            crit.add(eq("numeroDoc", numero));
        }

        // only documents without a linked third-party invoice
        crit.add(isNull("n.identificador"));
        crit.add(eq("statusSistema", statusManifesto.getValue()));
        crit.add(eq("c.empresa", empresa));
        if (ToolMethods.isEquals(filtrarChave, (short) 1)) {
            crit.add(eq("chave", chaveConsulta));
        }
        crit.addOrder(Order.desc("dataEmissao"));
        return crit.list();
    }

    /**
     * Returns one row of [count, sum of valor or 0.0, count of documents with no linked invoice].
     * For example, three documents worth 10, 20 and 30, one of them linked, give [3, 60.0, 2].
     */
    public Object[] getStatsDocs(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select count(c), " +
                        "coalesce(sum(c.valor), 0.0), " +
                        "coalesce(sum(case when n is null then 1 else 0 end), 0) " +
                "from ConsultaCTeDestDocs c " +
                "left join  c.notaFiscalTerceiros n " +
                "where c.cnpjTomador=:cnpj and c.dataEmissao between :dataInicial and :dataFinal"
        );

        q.setParameter("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);

        return (Object[])q.uniqueResult();
    }
    
    /**
     * Rows are [year, month, count, total] in ascending order; a month with no documents produces
     * no row, so callers must fill any gaps themselves.
     */
    public List<Object[]> getSerieMensal(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select year(c.dataEmissao), month(c.dataEmissao), count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaCTeDestDocs c " +
                "where c.cnpjTomador=:cnpj and c.dataEmissao between :dataInicial and :dataFinal "+
                "group by year(c.dataEmissao), month(c.dataEmissao) "+
                "order by year(c.dataEmissao), month(c.dataEmissao)"
        );

        q.setParameter("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);

        return q.list();
    }
    
    /**
     * Same shape as the monthly series, with day added, so each row is [year, month, day, count,
     * total].
     */
    public List<Object[]> getSerieDiaria(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao), count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaCTeDestDocs c " +
                "where c.cnpjTomador=:cnpj and c.dataEmissao between :dataInicial and :dataFinal "+
                "group by year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao) "+
                "order by year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao)"
        );

        q.setParameter("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);

        return q.list();
    }
    
    /**
     * Count and total only for documents whose statusSefaz is in the given list.
     */
    public Object[] getStatsCanceladosDenegados(Empresa empresa, List<Short> statusSefaz, Date dataInicial, Date dataFinal){
        Query q = query(
                "select count(c), " +
                        "coalesce(sum(c.valor), 0.0) " +
                "from ConsultaCTeDestDocs c " +
                "where c.cnpjTomador=:cnpj and c.dataEmissao between :dataInicial and :dataFinal "+
                "and c.statusSefaz in (:statusSefaz)"
        );

        q.setParameter("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setParameterList("statusSefaz", statusSefaz);

        return (Object[])q.uniqueResult();
    }
    
    /**
     * Groups by both cnpjEmitente and nome, so one CNPJ stored under two spellings of nome yields
     * two rows. Documents with a null cnpjEmitente are left out. Rows are ranked by total, highest
     * first, and cut to maxRegs.
     */
    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal){
        Query q = query(
                "select c.cnpjEmitente, c.nome, count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaCTeDestDocs c " +
                "where c.cnpjTomador=:cnpj and c.cnpjEmitente is not null and c.dataEmissao between :dataInicial and :dataFinal "+
                "group by c.cnpjEmitente, c.nome " +
                "order by coalesce(sum(c.valor), 0.0) desc"
        );

        q.setParameter("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setMaxResults(maxRegs);

        return q.list();
    }
}
