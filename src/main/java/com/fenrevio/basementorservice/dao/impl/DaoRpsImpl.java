/*
 * Runs read queries and two bulk updates against Rps records through the helpers inherited from
 * the generic DAO. The three billing-statistics methods share one pattern: an HQL query whose
 * scalar subquery picks the tomador's highest valorLiquidoNfse or latest or earliest dataEmissao,
 * a map result transformer keyed by the column aliases, and a copy of those keys into
 * DadosEstatisticosFaturamento. Listing methods build criteria either through AuxCriteriaBuilder
 * or directly with the JPA CriteriaBuilder, while single lookups go through toUnique over
 * restrictions. The two update methods each clear one association on a single Rps.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ItemReinfNotas2020;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosNFSe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRpsImpl extends DaoGenericEntityImpl<Rps, Long> {

    /**
     * Finds the tomador's Rps whose valorLiquidoNfse equals the subquery maximum; when several Rps
     * share that value the max-results limit keeps one row, and a tomador with no Rps yields null.
     */
    public DadosEstatisticosFaturamento getMaiorFaturamentoRps(TomadorPrestadorRps toma) {
        Query q =
                this.query(" select  r.valorLiquidoNfse as VALOR_NOTA_MAIOR_FATURA,  r.numeroNFse as NUMERO_NOTA_MAIOR_FATURA,  r.serie as SERIE_NOTA_MAIOR_FATURA,  r.dataEmissao as DATA_NOTA_MAIOR_FATURA  from Rps r  where  r.valorLiquidoNfse = (select max(r2.valorLiquidoNfse)  from Rps r2  where  r2.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador ) and r.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador");
        q.setEntity("tomador", toma);
        q.setMaxResults(1);
        // Each row becomes a map keyed by the select aliases, so the keys read below must match
        // those alias strings exactly; renaming one side alone leaves the field null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        q.setMaxResults(1);
        Map<String, Object> m;
        m = (Map<String, Object>) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_NOTA_MAIOR_FATURA"));
            e.setValor((Double) m.get("VALOR_NOTA_MAIOR_FATURA"));
            // String.valueOf turns a null numeroNFse into the text "null" rather than a null
            // value.
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_MAIOR_FATURA")));
            e.setSerie((String) m.get("SERIE_NOTA_MAIOR_FATURA"));
            return e;
        }
        return null;
    }

    /**
     * Same steps as the highest-value query, but the subquery takes max(dataEmissao); if several
     * Rps share that exact timestamp only one is returned.
     */
    public DadosEstatisticosFaturamento getUltimoFaturamentoRps(TomadorPrestadorRps toma) {

        Query q = this.query(" select  r.dataEmissao as DATA_EMISSAO_ULTIMA_NOTA, r.valorLiquidoNfse as VALOR_TOTAL_ULTIMA_FATURA,  r.numeroNFse as NUMERO_NOTA_ULTIMA_FATURA,  r.serie as SERIE_NOTA_ULTIMA_FATURA  from Rps r where  r.dataEmissao = (  select max(r2.dataEmissao)  from Rps r2  where r2.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador ) and r.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador");
        q.setEntity("tomador", toma);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Map<String, Object> m;
        m = (Map<String, Object>) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO_ULTIMA_NOTA"));
            e.setValor((Double) m.get("VALOR_TOTAL_ULTIMA_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_ULTIMA_FATURA")));
            e.setSerie((String) m.get("SERIE_NOTA_ULTIMA_FATURA"));
            return e;
        }
        return null;
    }

    public DadosEstatisticosFaturamento getPrimeiroFaturamentoRps(TomadorPrestadorRps toma) {

        // Uses min(dataEmissao), so it returns the earliest Rps of the tomador; the aliases only
        // need to match the keys read in the block below.
        Query q = this.query(" select  r.dataEmissao as DATA_EMISSAO_ULTIMA_NOTA, r.valorLiquidoNfse as VALOR_TOTAL_ULTIMA_FATURA,  r.numeroNFse as NUMERO_NOTA_ULTIMA_FATURA,  r.serie as SERIE_NOTA_ULTIMA_FATURA  from Rps r where  r.dataEmissao = (  select min(r2.dataEmissao)  from Rps r2  where r2.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador ) and r.unidadeTomPrestRPS.tomadorPrestadorRPS = :tomador");
        q.setEntity("tomador", toma);
        q.setMaxResults(1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        Map<String, Object> m;
        m = (Map<String, Object>) q.uniqueResult();
        if (m != null) {
            DadosEstatisticosFaturamento e = new DadosEstatisticosFaturamento();
            e.setData((Date) m.get("DATA_EMISSAO_ULTIMA_NOTA"));
            e.setValor((Double) m.get("VALOR_TOTAL_ULTIMA_FATURA"));
            e.setNumero(String.valueOf(m.get("NUMERO_NOTA_ULTIMA_FATURA")));
            e.setSerie((String) m.get("SERIE_NOTA_ULTIMA_FATURA"));
            return e;
        }
        return null;
    }


    /**
     * Between includes both ends, so only notes with a positive numeroNFse and RPS_NORMAL status
     * issued from dataInicial up to the exact instant of dataFinal are returned.
     */
    public List<Rps> buscarRpsNoPeriodo(Date dataInicial, Date dataFinal) {
        String sql = "select distinct r from Rps r where r.dataEmissao between :dataInicial and :dataFinal and r.numeroNFse > 0 and r.status = :normal";
        Query query = query(sql);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("normal", EnumConstStatusRPS.RPS_NORMAL.getValue());
        return query.getResultList();
    }

    /**
     * Pages through a group's Rps issued to one tomador person, projecting selected columns and
     * copying each row into a DTOCentralDocsPropriosNFSe.
     */
    public List<DTOCentralDocsPropriosNFSe> getNotasPropriasServico(
            Integer regsPerPage, Integer page,
            GrupoEmpresa grupoEmpresa,
            Pessoa pessoa,
            Short filtrarData,
            Date dataIn,
            Date dataFim,
            Short filtrarNr,
            Long numero) {

        AuxCriteriaBuilder aux = this.queryBuilder();

        // The joins reach from the Rps to the issuing company's data, person and complement, and
        // from the tomador unit to the tomador's person and complement, so the projection can read
        // names and CNPJs of both sides.
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = aux.join(jEmpresa, "empresaDados");
        Join jEmpresaPessoa = aux.join(jEmpresa, "pessoa");
        Join jEmpresaPessoaComp = aux.join(jEmpresaPessoa, "complemento");

        Join jUnidadeFatTomador = aux.join("unidadeTomPrestRPS");
        Join jTomador = aux.join(jUnidadeFatTomador, "tomadorPrestadorRPS");
        Join jTomadorPessoa = aux.join(jTomador, "pessoa");
        Join jTomadorPessoaComp = aux.join(jTomadorPessoa, "complemento");

        aux.equal(jEmpresaDados, "grupoEmpresa", grupoEmpresa);
        aux.equal(jTomador, "pessoa", pessoa);
        // Fixed filters: status 1 and numeroNFse above zero, applied whatever the optional flags
        // say.
        aux.equal("status", (short) 1);
        aux.gt("numeroNFse", 0l);

        if (TMethods.isAffirmative(filtrarData)) {
            // The date filter applies only when filtrarData is affirmative, and its end passes
            // through ToolDate.getLastDateOnDay rather than being used as given.
            aux.between("dataEmissao", dataIn, ToolDate.getLastDateOnDay(dataFim));
        }
        if (TMethods.isAffirmative(filtrarNr)) {
            aux.equal("numeroNFse", numero);
        }

        aux.setMaxResults(regsPerPage);
        // Page is zero-based: page 2 with 20 per page skips 40 rows and returns rows 41 to 60; a
        // null page or regsPerPage throws on unboxing.
        aux.setFirstResult(page * regsPerPage);

        // Newest dataEmissao first, so page 0 holds the most recent notes.
        aux.orderDesc("dataEmissao");

        // Each pair maps an attribute, on the root or on a join, to the alias that becomes a key
        // in the result maps read in the loop below.
        aux.select(AuxCriteriaBuilder.pair("identificador", "F_ID_NOTA_PROPRIA"),
                AuxCriteriaBuilder.pair("numero", "F_NUMERO"),
                AuxCriteriaBuilder.pair("serie", "F_SERIE"),
                AuxCriteriaBuilder.pair("dataEmissao", "F_DATA_EMISSAO"),
                AuxCriteriaBuilder.pair("numeroNFse", "F_NUMERO_NFSE"),
                AuxCriteriaBuilder.pair("status", "F_STATUS"),
                AuxCriteriaBuilder.pair("valorServico", "F_VALOR"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nome", "F_EMITENTE"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nomeFantasia", "F_EMITENTE_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jEmpresaPessoaComp, "cnpj", "F_CNPJ_EMITENTE"),
                AuxCriteriaBuilder.pair(jTomadorPessoa, "nome", "F_DESTINATARIO"),
                AuxCriteriaBuilder.pair(jTomadorPessoa, "nomeFantasia", "F_DEST_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jTomadorPessoaComp, "cnpj", "F_CNPJ_DESTINATARIO")
        );

        List<Map> res = aux.getResultMap();
        List<DTOCentralDocsPropriosNFSe> ret = new LinkedList<>();

        for (Map map : res) {
            DTOCentralDocsPropriosNFSe d = new DTOCentralDocsPropriosNFSe();
            // These casts must match the mapped attribute types; a mismatch surfaces as a
            // ClassCastException while iterating, not when the query runs.
            d.setIdentificador((Long) map.get("F_ID_NOTA_PROPRIA"));
            d.setNumeroDoc((Number) map.get("F_NUMERO"));
            d.setSerieDoc((String) map.get("F_SERIE"));
            d.setDataEmissao((Date) map.get("F_DATA_EMISSAO"));
            d.setNumeroNFSe((Long) map.get("F_NUMERO_NFSE"));
            d.setValor((Double) map.get("F_VALOR"));

            d.setEmitente((String) map.get("F_EMITENTE"));
            d.setCnpjEmitente((String) map.get("F_CNPJ_EMITENTE"));
            d.setEmitenteNomeFantasia((String) map.get("F_EMITENTE_NOME_FANTASIA"));

            d.setCnpjTomador((String) map.get("F_CNPJ_DESTINATARIO"));
            d.setTomador((String) map.get("F_DESTINATARIO"));
            d.setTomadorNomeFantasia((String) map.get("F_DEST_NOME_FANTASIA"));

            d.setStatusSefaz((Short) map.get("F_STATUS"));
            d.setStatusSefazStr((String) map.get("F_STATUS_STR"));

            ret.add(d);
        }

        return ret;
    }

    public Rps findByChave(String chave) {
        // Lookup by chaveNFSe alone, with no company restriction.
        return toUnique(restrictions(eq("chaveNFSe", chave)));
    }

    public Rps findByNumeroAndSerie(Long numero, String serie, Empresa empresa) {
        // The match requires number, series and company together; the same number and series under
        // another company is not found.
        return toUnique(
                restrictions(
                        eq("numero", numero),
                        eq("serie", serie),
                        eq("empresa", empresa)
                )
        );
    }

    public Rps findByNumeroNFSe(Long numeroNFse, Empresa empresa) {
        return toUnique(
                restrictions(
                        eq("numeroNFse", numeroNFse),
                        eq("empresa", empresa)
                )
        );
    }

    /**
     * Lists the group's Rps issued within the period derived from the given date, excluding status
     * 2 and any Rps already referenced by an ItemReinfNotas2020.
     */
    public List<Rps> findNotasNaoApuradasReinf2020(GrupoEmpresa grupo, Date periodo, Boolean filtrarNotasRetidas) {
        CriteriaBuilder builder = this.criteriaBuilder(Rps.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(Rps.class);
        Join jEmpresa = root.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);
        exps.add(builder.equal(
                (Expression) jEmpresaDados.get("grupoEmpresa"), grupo
        ));
        exps.add(builder.between(
                (Expression) root.get("dataEmissao"),
                ToolDate.getDataInicial(periodo),
                ToolDate.getDataFinal(periodo)
        ));
        exps.add(builder.notEqual(
                (Expression) root.get("status"), (short) 2
        ));
        // A null filtrarNotasRetidas throws on unboxing; when true only Rps with valorInss above
        // zero remain.
        if (filtrarNotasRetidas) {
            exps.add(builder.greaterThan(
                    (Expression) root.get("valorInss"), 0.00
            ));
        }

        // Correlated subquery: for each candidate root it looks for a REINF item whose rps has the
        // same identificador, and the NOT EXISTS below keeps candidates with none.
        Subquery subqueryReinf = crit.subquery(ItemReinfNotas2020.class);
        Root fromItemReinf = subqueryReinf.from(ItemReinfNotas2020.class);
        Join jRps = fromItemReinf.join("rps", JoinType.INNER);

        // notas que ainda nao possuem item de REINF vinculado
        subqueryReinf.where(
                builder.equal(
                        jRps.get("identificador"),
                        root.get("identificador")
                )
        );
        subqueryReinf.select(fromItemReinf);

        exps.add(
                builder.not(
                        builder.exists(subqueryReinf)
                )
        );

        crit.select(root);
        // where with a predicate array joins every collected predicate with AND.
        crit.where(exps.toArray(new Predicate[]{}));

        return this.getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Finds the Rps linked to any item of the order through ItemPedidoRPS; with several distinct
     * Rps only the first row is kept, and no match yields null instead of an exception.
     */
    public Rps pesquisarRpsPorPedido(Pedido pedido) {
        try {
            return (Rps) query("SELECT DISTINCT i.rps FROM ItemPedidoRPS i INNER JOIN i.itemPedido t WHERE t.pedido = :pedido")
                    .setParameter("pedido", pedido)
                    .setMaxResults(1)
                    .getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    public void desvinculaLoteContabilRps(Rps rps) {
        // Bulk HQL update that clears loteContabil in the database; it bypasses the persistence
        // context, so an already loaded Rps instance keeps its old value until refreshed.
        query("update Rps c set c.loteContabil=null where c=:rps").setParameter("rps", rps).executeUpdate();
    }

    public void desacoplarRpsFatura(Rps rps) {
        // Same bulk-update approach for faturaCte, with the same effect on loaded instances.
        query("update Rps c set c.faturaCte=null where c=:rps").setParameter("rps", rps).executeUpdate();
    }

    public List<Rps> getsByEmpresa(List<Long> ids, Empresa empresa) {
        // Restricting by empresa as well as the id list drops ids that belong to other companies.
        AuxCriteriaBuilder builder = queryBuilder();
        builder.where(
                builder.inNumber("identificador", ids),
                builder.equal("empresa", empresa)
        );
        return builder.getResult();
    }
}
