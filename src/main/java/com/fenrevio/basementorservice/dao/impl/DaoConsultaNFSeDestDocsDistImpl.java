/*
 * Reads NFS-e distribution document records (ConsultaNFSeDestDocsDist) for a company, which is
 * identified by the CNPJ reached through empresa.getPessoa().getComplemento() and matched against
 * cnpjDestinatarioTomador. Criteria queries return paged document lists. HQL queries aggregate
 * over a dataEmissaoDPS range: totals, monthly and daily series, totals for a set of statusSefaz
 * codes, and top issuers. Parameters are bound with typed setters, and the dates keep their time
 * part.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFSeDestDocsDistImpl extends DaoGenericEntityImpl<ConsultaNFSeDestDocsDist, Long> {

    /**
     * Matches only on chave, so that key must identify one document.
     */
    public ConsultaNFSeDestDocsDist getByChave(String chave) {
        return toUnique(restrictions(eq("chave", chave)));
    }

    /**
     * Newest dataEmissaoDPS first for the company as recipient or service taker.
     */
    public List<ConsultaNFSeDestDocsDist> getUltimosDocsConsultados(Integer maxRegs, int page, Empresa empresa) {
        Criteria crit = criteria();
        crit.add(eq("cnpjDestinatarioTomador", empresa.getPessoa().getComplemento().getCnpj()));
        crit.setMaxResults(maxRegs);
        // page is used as the row offset, not as a page number.
        crit.setFirstResult(page);
        crit.addOrder(Order.desc("dataEmissaoDPS"));
        return crit.list();
    }

    /**
     * Each filter applies only when its Short flag equals 1, and the matching argument is read
     * only in that branch.
     */
    public List<ConsultaNFSeDestDocsDist> getDocs(
            Short filtrarData, Date dataInicial, Date dataFinal,
            Short filtrarParceiro, String parceiro,
            Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave, String chaveConsulta,
            Integer maxRegs, int page,
            Empresa empresa) {
        Criteria crit = criteria();
        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page);
        crit.add(eq("cnpjDestinatarioTomador", empresa.getPessoa().getComplemento().getCnpj()));
        if (ToolMethods.isEquals(filtrarData, (short) 1)) {
            // The range is tested on dataEmissaoDPS after both bounds pass through ToolDate
            // helpers.
            crit.add(between("dataEmissaoDPS", ToolDate.dataSemHora(dataInicial), ToolDate.getLastDateOnDay(dataFinal)));
        }
        if (ToolMethods.isEquals(filtrarParceiro, (short) 1)) {
            crit.add(ilike("nome", parceiro));
        }
        if (ToolMethods.isEquals(filtrarStatus, (short) 1)) {
            crit.add(eq("statusSistema", statusManifesto.getValue()));
        }
        if (ToolMethods.isEquals(filtrarChave, (short) 1)) {
            crit.add(eq("chave", chaveConsulta));
        }
        // The range filters on dataEmissaoDPS, but the rows are ordered by dataProcessamento,
        // newest first.
        crit.addOrder(Order.desc("dataProcessamento"));
        return crit.list();
    }
    
    /**
     * Returns one row of [count, total valor or 0.0, count of documents whose notaFiscalTerceiros
     * is null]. For example, two documents worth 5 and 7, neither linked, give [2, 12.0, 2].
     */
    public Object[] getStatsDocs(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select count(c), " +
                        "coalesce(sum(c.valor), 0.0), " +
                        "coalesce(sum(case when c.notaFiscalTerceiros is null then 1 else 0 end), 0) " +
                "from ConsultaNFSeDestDocsDist c " +
                "left join c.notaFiscalTerceiros n " +
                "where c.cnpjDestinatarioTomador=:cnpj and c.dataEmissaoDPS between :dataInicial and :dataFinal"
        );

        q.setString("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        // Bound as timestamps, so a dataFinal at midnight excludes documents issued later that
        // same day.
        q.setTimestamp("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", dataFinal);

        return (Object[])q.uniqueResult();
    }
    
    /**
     * Rows are [year, month, count, total] in ascending order; months without documents produce no
     * row.
     */
    public List<Object[]> getSerieMensal(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select year(c.dataEmissaoDPS), month(c.dataEmissaoDPS), count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaNFSeDestDocsDist c " +
                "where c.cnpjDestinatarioTomador=:cnpj and c.dataEmissaoDPS between :dataInicial and :dataFinal "+
                "group by year(c.dataEmissaoDPS), month(c.dataEmissaoDPS) "+
                "order by year(c.dataEmissaoDPS), month(c.dataEmissaoDPS)"
        );

        q.setString("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setTimestamp("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", dataFinal);

        return q.list();
    }
    
    /**
     * Same shape as the monthly series, with day added.
     */
    public List<Object[]> getSerieDiaria(Empresa empresa, Date dataInicial, Date dataFinal){
        Query q = query(
                "select year(c.dataEmissaoDPS), month(c.dataEmissaoDPS), day(c.dataEmissaoDPS), count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaNFSeDestDocsDist c " +
                "where c.cnpjDestinatarioTomador=:cnpj and c.dataEmissaoDPS between :dataInicial and :dataFinal "+
                "group by year(c.dataEmissaoDPS), month(c.dataEmissaoDPS), day(c.dataEmissaoDPS) "+
                "order by year(c.dataEmissaoDPS), month(c.dataEmissaoDPS), day(c.dataEmissaoDPS)"
        );

        q.setString("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setTimestamp("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", dataFinal);

        return q.list();
    }
    
    /**
     * Count and total only for documents whose statusSefaz is in the given list, within the date
     * range.
     */
    public Object[] getStatsCanceladosDenegados(Empresa empresa, List<Short> statusSefaz, Date dataInicial, Date dataFinal){
        Query q = query(
                "select count(c), " +
                        "coalesce(sum(c.valor), 0.0) " +
                "from ConsultaNFSeDestDocsDist c " +
                "where c.cnpjDestinatarioTomador=:cnpj "+
                "and c.statusSefaz in (:statusSefaz) " +
                "and c.dataEmissaoDPS between :dataInicial and :dataFinal"
        );

        q.setString("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setParameterList("statusSefaz", statusSefaz);
        q.setTimestamp("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", dataFinal);

        return (Object[])q.uniqueResult();
    }
    
    /**
     * Groups by cnpjEmitente and nome together, skips documents with a null cnpjEmitente, ranks by
     * total (highest first) and returns at most maxRegs rows.
     */
    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal){
        Query q = query(
                "select c.cnpjEmitente, c.nome, count(c), coalesce(sum(c.valor), 0.0) " +
                "from ConsultaNFSeDestDocsDist c " +
                "where c.cnpjDestinatarioTomador=:cnpj and c.cnpjEmitente is not null and c.dataEmissaoDPS between :dataInicial and :dataFinal "+
                "group by c.cnpjEmitente, c.nome " +
                "order by coalesce(sum(c.valor), 0.0) desc"
        );

        q.setString("cnpj", empresa.getPessoa().getComplemento().getCnpj());
        q.setTimestamp("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", dataFinal);
        q.setMaxResults(maxRegs);

        return q.list();
    }
}
