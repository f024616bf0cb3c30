/*
 * Reads ConsultaNFeDestDocsDist rows through HQL and Criteria. Several lookups pick a company's
 * documents by system status to feed the next processing step. Documents still at the initial
 * summary-download status are candidates for ciência. Documents at the intermediate ciência status
 * with no XML record id are waiting for the XML download. Listing methods combine a company or
 * recipient CNPJ with optional filters switched on by a flag equal to 1, and the rest return
 * aggregate rows (totals, monthly and daily series, top suppliers, aging buckets) as Object arrays
 * whose column order is fixed by each select list.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.constants.enums.ordemcompra.EnumConstOrdemCompraStatus;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Order;
import org.hibernate.query.Query;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestDocsDistImpl extends DaoGenericEntityImpl<ConsultaNFeDestDocsDist, Long> {

    /**
     * Looks up a document by its access key and expects the key to identify a single row.
     */
    public ConsultaNFeDestDocsDist getByChave(String chave) {
        return this.toUnique(restrictions(
                eq("chave", chave)
        ));
    }

    /**
     * Pages through the company's documents still at the initial summary-download status that were
     * emitted strictly after dataIn, newest first. page is used directly as the row offset and is
     * not multiplied by maxRegsPerTime, so a second page of 50 needs page = 50.
     */
    public List<ConsultaNFeDestDocsDist> getAllDocsEfetuarCiencia(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        Query q = query(""
                + "select c "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa=:empresa  "
                + "and c.statusSistema=:status_ciencia_auto "
                + "and c.dataEmissao>:dataInicial "
                + "order by c.dataEmissao desc");
        q.setShort("status_ciencia_auto", EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
        q.setEntity("empresa", empresa);
        // setDate binds a date-only parameter, so any time of day in dataIn is dropped before the
        // comparison.
        q.setDate("dataInicial", dataIn);
        q.setMaxResults(maxRegsPerTime);
        q.setFirstResult(page);
        return q.list();
    }

    /**
     * Uses the same status and date window as getAllDocsEfetuarCiencia, limited to documents whose
     * emitter CNPJ equals the CNPJ in the complement of the linked supplier unit's person, with
     * both the person and the supplier active. The inner joins drop any document that has no
     * supplier unit, person or complement.
     */
    public List<ConsultaNFeDestDocsDist> getDocsCienciaFornCadastrados(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        Query q = query(""
                + "select c "
                + "from ConsultaNFeDestDocsDist c "
                + "inner join c.unidadeFatFornecedor u  "
                + "inner join u.fornecedor f "
                + "inner join u.pessoa p "
                + "inner join p.complemento cl  "
                + "where c.empresa=:empresa  "
                + "and cl.cnpj=c.cnpjEmitente "
                + "and c.statusSistema=:status_ciencia_auto "
                + "and p.ativo =:ativo "
                + "and f.ativo =:ativo "
                + "and c.dataEmissao>:dataInicial "
                + "order by c.dataEmissao desc");
        q.setShort("status_ciencia_auto", EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
        // One parameter serves both ativo checks, so the person and the supplier must each hold 1.
        q.setShort("ativo", (short) 1);
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataIn);
        q.setMaxResults(maxRegsPerTime);
        q.setFirstResult(page);
        return toList(q);
    }

    /**
     * Selects initial-status documents from supplier units that have at least one open purchase
     * order. OrdemCompra has no path from the document, so it is joined on its supplier unit with
     * an explicit on-clause. distinct collapses the repeated rows that a unit with several open
     * orders would produce, and those repeats would otherwise also count against maxRegsPerTime.
     */
    public List<ConsultaNFeDestDocsDist> getDocsCienciaOCAbertas(Date dataIn, Empresa empresa, Integer page, Integer maxRegsPerTime) {
        Query q = query(""
                + "select distinct c "
                + "from ConsultaNFeDestDocsDist c "
                + "inner join c.unidadeFatFornecedor u  "
                + "inner join OrdemCompra oc on (u=oc.unidadeFatFornecedor) "
                + "inner join oc.statusOrdemCompra s "
                + "inner join u.pessoa p "
                + "inner join p.complemento cl  "
                + "where c.empresa=:empresa  "
                + "and cl.cnpj=c.cnpjEmitente "
                + "and c.statusSistema=:status_ciencia_auto "
                + "and s.status=:aberto "
                + "and c.dataEmissao>:dataInicial "
                + "order by c.dataEmissao desc");
        q.setShort("status_ciencia_auto", EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue());
        q.setShort("aberto", EnumConstOrdemCompraStatus.ABERTO.getValue());
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataIn);
        q.setMaxResults(maxRegsPerTime);
        q.setFirstResult(page);
        return toList(q);
    }

    /**
     * Returns the company's documents at the intermediate ciência status whose idRegXMLTerc is
     * null or not positive, that is, no XML record is linked yet. The arguments come in the order
     * regsPerTime then page, unlike the ciência lookups, and page is again the raw offset.
     */
    public List<ConsultaNFeDestDocsDist> getDocsAgDownloadXML(Empresa empresa, Integer delayAposCiencia, Integer regsPerTime, Integer page) {
        Query q = query(""
                + "select c "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa=:empresa  "
                + "and (c.statusSistema=:status_ciencia_auto) "
                + "and (c.idRegXMLTerc is null or c.idRegXMLTerc<=0) "
                + "order by c.dataEmissao desc");
        q.setShort("status_ciencia_auto", EnumConstStatLancNFTerceiros.STAT_INTER_CIENCIA_OPERACAO.getValue());
        q.setEntity("empresa", empresa);
        q.setMaxResults(regsPerTime);
        q.setFirstResult(page);
        return toList(q);
    }

    /**
     * Lists the company's latest documents with their parent consultation loaded in the same
     * select. Here page is a page number, and the offset is page * maxRegs: page 2 with maxRegs 50
     * returns rows 100 to 149. Both values must be non-null, because the multiplication unboxes
     * them.
     */
    public List<ConsultaNFeDestDocsDist> getUltimosDocsConsultados(Integer maxRegs, Integer page, Empresa empresa) {
        Criteria crit = criteria();
        // The left outer join keeps documents that have no consultation, and FetchMode.JOIN loads
        // the consultation in the same query.
        crit.createAlias("consultaNFeDestDist", "cons", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("cons", FetchMode.JOIN);

        crit.add(eq("empresa", empresa));
        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page * maxRegs);
        crit.addOrder(Order.desc("dataEmissao"));

        return crit.list();
    }

    /**
     * Search for screens that left-joins and fetches every related entity down to the supplier's
     * state, so documents missing any link still appear. Each filter applies only when its flag
     * equals 1, and page is the raw offset.
     */
    public List<ConsultaNFeDestDocsDist> getDocs(
            Short filtrarData, Date dataInicial, Date dataFinal,
            Short filtrarParceiro, String parceiro,
            Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave, String chaveConsulta,
            Empresa empresa, Integer maxRegs, int page) {
        Criteria crit = criteria();
        crit.createAlias("consultaNFeDestDist", "cons", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("cons", FetchMode.JOIN);

        crit.createAlias("consultaNFeDestNSU", "nsu", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("nsu", FetchMode.JOIN);

        crit.createAlias("evtNFeManifestoDest", "evt", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("evt", FetchMode.JOIN);

        crit.createAlias("unidadeFatFornecedor", "unid", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("unid", FetchMode.JOIN);

        crit.createAlias("unid.fornecedor", "forne", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("forne", FetchMode.JOIN);

        crit.createAlias("forne.pessoa", "pessoa", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("pessoa", FetchMode.JOIN);

        crit.createAlias("pessoa.complemento", "complemento", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("complemento", FetchMode.JOIN);

        crit.createAlias("pessoa.endereco", "endereco", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("endereco", FetchMode.JOIN);

        crit.createAlias("endereco.cidade", "cidade", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("cidade", FetchMode.JOIN);

        crit.createAlias("cidade.uf", "uf", JoinType.LEFT_OUTER_JOIN);
        crit.setFetchMode("uf", FetchMode.JOIN);

        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page);

        crit.add(eq("empresa", empresa));

        if (ToolMethods.isEquals(filtrarData, (short) 1)) {
            // Both bounds pass through ToolDate helpers before the between check, which includes
            // both ends.
            crit.add(between("dataEmissao", ToolDate.dataSemHora(dataInicial), ToolDate.getLastDateOnDay(dataFinal)));
        }
        if (ToolMethods.isEquals(filtrarParceiro, (short) 1)) {
            // Matches the document's nome case-insensitively against parceiro.
            crit.add(ilike("nome", parceiro));
        }
        if (ToolMethods.isEquals(filtrarStatus, (short) 1)) {
            // The status is compared through getEnumId() of the chosen enum.
            crit.add(eq("statusSistema", statusManifesto.getEnumId()));
        }
        if (ToolMethods.isEquals(filtrarChave, (short) 1)) {
            crit.add(eq("chave", chaveConsulta));
        }
        crit.addOrder(Order.desc("dataEmissao"));

        return crit.list();
    }

    /**
     * Finds authorised documents addressed to cnpjTomador, with the saída faturamento type, that
     * have no linked NotaFiscalTerceiros. It filters on the recipient CNPJ instead of the company.
     * The optional filters follow the same flag-equals-1 rule as getDocs, and the partner is
     * matched exactly on the emitter CNPJ.
     */
    public List<ConsultaNFeDestDocsDist> getDocsSemNFTerceiros(
            String cnpjTomador,
            Short filtrarData, Date dataInicial, Date dataFinal,
            Short filtrarParceiro, String cpfCnpjParceiro,
            Short filtrarStatus, EnumConstStatLancNFTerceiros statusManifesto,
            Short filtrarChave, String chaveConsulta,
            Integer maxRegs, int page) {
        Criteria crit = criteria();

        // The left outer join keeps documents without a note so the isNull check below can select
        // them; an inner join would return none.
        crit.createAlias("notaFiscalTerceiros", "nf", JoinType.LEFT_OUTER_JOIN);

        crit.setMaxResults(maxRegs);
        crit.setFirstResult(page);

        crit.add(eq("cnpjDestinatarioTomador", cnpjTomador));
        if (ToolMethods.isEquals(filtrarData, (short) 1)) {
            crit.add(between("dataEmissao", dataInicial, TDate.getLastDateOnDay(dataFinal)));
        }
        if (ToolMethods.isEquals(filtrarParceiro, (short) 1)) {
            crit.add(eq("cnpjEmitente", cpfCnpjParceiro));
        }
        if (ToolMethods.isEquals(filtrarStatus, (short) 1)) {
            // Here the status is compared through getValue(), the value the other status queries
            // bind.
            crit.add(eq("statusSistema", statusManifesto.getValue()));
        }
        if (ToolMethods.isEquals(filtrarChave, (short) 1)) {
            crit.add(eq("chave", chaveConsulta));
        }
        crit.add(eq("statusSefaz", EnumConstCTeStatus.AUTORIZADO.getValueShort()));
        crit.add(eq("tipoFatEntSaida", EnumConstNatOpEntSaidaFaturamento.ENT_SAI_FATURAMENTO_SAIDA.getValue()));

        // A null note identifier after the left join marks a document that has no
        // NotaFiscalTerceiros yet.
        crit.add(isNull("nf.identificador"));

        crit.addOrder(Order.desc("dataEmissao"));

        return crit.list();
    }

    /**
     * Finds the document linked to a given third-party note and expects at most one.
     */
    public ConsultaNFeDestDocsDist getByNotaTerceiros(NotaFiscalTerceiros notaFiscalTerceiros) {
        return this.toUnique(this.restrictions(
                eq("notaFiscalTerceiros", notaFiscalTerceiros)
        ));
    }

    /**
     * Returns the company's documents among chavesNotas that still have no XML record id, whatever
     * their status, with no ordering or paging.
     */
    public List<ConsultaNFeDestDocsDist> getDocsAgDownloadXML(Empresa empresa, List<String> chavesNotas) {
        Query q = query(""
                + "select c "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa=:empresa  "
                + "and c.chave in(:chaves) "
                + "and (c.idRegXMLTerc is null or c.idRegXMLTerc<=0)");
        q.setEntity("empresa", empresa);
        q.setParameterList("chaves", chavesNotas);
        return toList(q);
    }

    /**
     * Returns one row of three values: the document count, the total valor, and the number of
     * documents with no linked NotaFiscalTerceiros. The left join keeps unlinked documents so the
     * case expression counts each of them as 1. coalesce turns the null aggregates of an empty
     * period into 0.0 and 0. For example, three documents worth 100, 50 and 20, one of them
     * unlinked, give {3, 170.0, 1}.
     */
    public Object[] getStatsDocs(Empresa empresa, Date dataInicial, Date dataFinal) {
        Query q = query(""
                + "select count(c), "
                + "coalesce(sum(c.valor), 0.0), "
                + "coalesce(sum(case when n is null then 1 else 0 end), 0) "
                + "from ConsultaNFeDestDocsDist c "
                + "left join c.notaFiscalTerceiros n "
                + "where c.empresa = :empresa "
                + "and c.dataEmissao between :dataInicial and :dataFinal");
        q.setParameter("empresa", empresa);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        return (Object[]) q.uniqueResult();
    }

    /**
     * Groups the period's documents by emission year and month and returns rows of {year, month,
     * count, total} in calendar order. Months with no documents produce no row, so a period with
     * documents only in January and March returns two rows.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> getSerieMensal(Empresa empresa, Date dataInicial, Date dataFinal) {
        Query q = query(""
                + "select year(c.dataEmissao), month(c.dataEmissao), count(c), coalesce(sum(c.valor), 0.0) "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa = :empresa "
                + "and c.dataEmissao between :dataInicial and :dataFinal "
                + "group by year(c.dataEmissao), month(c.dataEmissao) "
                + "order by year(c.dataEmissao), month(c.dataEmissao)");
        q.setParameter("empresa", empresa);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Daily form of getSerieMensal: the rows are {year, month, day, count, total}, one for each
     * day that has documents, in calendar order.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> getSerieDiaria(Empresa empresa, Date dataInicial, Date dataFinal) {
        Query q = query(""
                + "select year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao), count(c), coalesce(sum(c.valor), 0.0) "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa = :empresa "
                + "and c.dataEmissao between :dataInicial and :dataFinal "
                + "group by year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao) "
                + "order by year(c.dataEmissao), month(c.dataEmissao), day(c.dataEmissao)");
        q.setParameter("empresa", empresa);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Counts and sums the company's documents in the period whose statusSefaz is in the given
     * list. It returns {count, total}, with the total coalesced to 0.0 when nothing matches.
     */
    public Object[] getStatsCanceladosDenegados(Empresa empresa, List<Short> statusSefaz, Date dataInicial, Date dataFinal) {
        Query q = query(""
                + "select count(c), coalesce(sum(c.valor), 0.0) "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa = :empresa "
                + "and c.statusSefaz in (:statusSefaz) "
                + "and c.dataEmissao between :dataInicial and :dataFinal");
        q.setParameter("empresa", empresa);
        q.setParameterList("statusSefaz", statusSefaz);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        return (Object[]) q.uniqueResult();
    }

    /**
     * Ranks emitters by total valor, highest first, and returns up to maxRegs rows of
     * {cnpjEmitente, nome, count, total}. Grouping is on both CNPJ and name, so one CNPJ seen
     * under two names gives two rows. Documents without an emitter CNPJ are excluded.
     */
    @SuppressWarnings("unchecked")
    public List<Object[]> getTopFornecedores(Empresa empresa, Integer maxRegs, Date dataInicial, Date dataFinal) {
        Query q = query(""
                + "select c.cnpjEmitente, c.nome, count(c), coalesce(sum(c.valor), 0.0) "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa = :empresa "
                + "and c.cnpjEmitente is not null "
                + "and c.dataEmissao between :dataInicial and :dataFinal "
                + "group by c.cnpjEmitente, c.nome "
                + "order by coalesce(sum(c.valor), 0.0) desc");
        q.setParameter("empresa", empresa);
        q.setParameter("dataInicial", dataInicial);
        q.setParameter("dataFinal", dataFinal);
        q.setMaxResults(maxRegs);
        return q.list();
    }

    /**
     * Counts pending documents (statusSistema in statusPendentes) into five age buckets by
     * emission date: on or after d30, [d90, d30), [d150, d90), [d180, d150), and before d180. The
     * buckets are disjoint and cover every dated document only when d30 > d90 > d150 > d180. With
     * d90 set 90 days back and d150 set 150 days back, a document emitted 100 days ago is counted
     * in the third value. Rows with a null emission date are excluded.
     */
    public Object[] getAgingManifestacao(Empresa empresa, List<Short> statusPendentes, Date d30, Date d90, Date d150, Date d180) {
        Query q = query(""
                + "select coalesce(sum(case when c.dataEmissao >= :d30 then 1 else 0 end), 0), "
                + "coalesce(sum(case when c.dataEmissao < :d30 and c.dataEmissao >= :d90 then 1 else 0 end), 0), "
                + "coalesce(sum(case when c.dataEmissao < :d90 and c.dataEmissao >= :d150 then 1 else 0 end), 0), "
                + "coalesce(sum(case when c.dataEmissao < :d150 and c.dataEmissao >= :d180 then 1 else 0 end), 0), "
                + "coalesce(sum(case when c.dataEmissao < :d180 then 1 else 0 end), 0) "
                + "from ConsultaNFeDestDocsDist c "
                + "where c.empresa = :empresa "
                + "and c.statusSistema in (:statusPendentes) "
                + "and c.dataEmissao is not null");
        q.setParameter("empresa", empresa);
        q.setParameterList("statusPendentes", statusPendentes);
        q.setParameter("d30", d30);
        q.setParameter("d90", d90);
        q.setParameter("d150", d150);
        q.setParameter("d180", d180);
        return (Object[]) q.uniqueResult();
    }

}
