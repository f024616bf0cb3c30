/*
 * Pages through settlement-form integration rows and through titles, with optional filters, and
 * deletes the integration rows tied to an accounting batch. Each filter applies only when its
 * Short flag passes ToolMethods.isAffirmative, and otherwise its paired value is ignored. Paged
 * queries accumulate joins, conditions and ordering on the inherited AuxCriteriaBuilder before
 * getResultEnt runs them. The delete instead uses the JPA criteria API directly on the session.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoBaixaTituloGrupoBaixaFormas;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoBaixaTituloGrupoBaixaFormas extends DaoGenericEntityImpl<IntegracaoBaixaTituloGrupoBaixaFormas, Long> {

    /**
     * Reaches each row's settlement group through grupoDeBaixaFormas, and the person through
     * baixaTitulo and titulo, so any of these can be filtered. The filtrarIdBaixaTitulo flag
     * compares idGrupoBaixaBaixa with the group's identificador, not the title's. Example:
     * filtrarPeriodo affirmative with 1 to 31 March keeps only rows whose group dataLiquidacao
     * lies in that range.
     */
    public List<IntegracaoBaixaTituloGrupoBaixaFormas> baixasPorPeriodoPaginado(
            Short filtrarPeriodo, Date dataInicial, Date dataFinal,
            Short filtrarIdBaixaTitulo, Long idGrupoBaixaBaixa,
            Short filtrarTipoPessoa, Integer tipoPessoa,
            Short filtrarPessoa, Long idPessoa,
            Integer max, Integer first) {
        AuxCriteriaBuilder<IntegracaoBaixaTituloGrupoBaixaFormas> builder = queryBuilder();

        // The joins are all made first so each optional filter below can refer to its entity.
        Join jGrupoForma = builder.join("grupoDeBaixaFormas");
        Join jGrupo = jGrupoForma.join("grupoDeBaixa");
        Join jBaixaTitulo = jGrupoForma.join("baixaTitulo");
        Join jTitulo = jBaixaTitulo.join("titulo");
        Join jPessoa = jTitulo.join("pessoa");

        if (ToolMethods.isAffirmative(filtrarPeriodo)) {
            builder.between(jGrupo, "dataLiquidacao", dataInicial, dataFinal);
        }

        if (ToolMethods.isAffirmative(filtrarIdBaixaTitulo)) {
            builder.equal(jGrupo, "identificador", idGrupoBaixaBaixa);
        }

        if (ToolMethods.isAffirmative(filtrarTipoPessoa)) {
            builder.equal(jTitulo, "tipoPessoa", tipoPessoa);
        }

        if (ToolMethods.isAffirmative(filtrarPessoa)) {
            builder.equal(jPessoa, "identificador", idPessoa);
        }

        // Pages come out ordered by settlement group id, then by the row's own id. first is the
        // number of rows skipped and max is the page size.
        builder.orderAsc(jGrupo, "identificador");
        builder.orderAsc("identificador");
        // max and first go to the builder as given, so how null is handled is up to
        // AuxCriteriaBuilder.
        builder.setMaxResults(max);
        builder.setFirstResult(first);

        return builder.getResultEnt();
    }

    /**
     * Removes every row whose loteContabil is the given lote in one bulk statement, and does
     * nothing for a null lote. The affected count is discarded. Because it is a bulk delete, it
     * skips the session cache, so entities already loaded stay in memory.
     */
    public void excluiContabilizacaoBaixaTitulosByLote(LoteContabil lote) {
        if (lote != null) {
            CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
            CriteriaDelete<IntegracaoBaixaTituloGrupoBaixaFormas> query = criteriaBuilder.createCriteriaDelete(IntegracaoBaixaTituloGrupoBaixaFormas.class);
            Root<IntegracaoBaixaTituloGrupoBaixaFormas> root = query.from(IntegracaoBaixaTituloGrupoBaixaFormas.class);
            query.where(criteriaBuilder.equal(root.get("loteContabil"), lote));
            getSession().createQuery(query).executeUpdate();
        }
    }

    /**
     * Lists titles rather than integration rows, ordered by identificador. The optional filters
     * are the period on dataEmissao, the person type and the person id. Example: max 50 and first
     * 100 return the third page of 50 titles.
     */
    public List<Titulo> findTitulosPorPeriodoPaginado(
            Short filtrarPeriodo, Date dataInicial, Date dataFinal,
            Short filtrarTipoPessoa, Integer tipoPessoa,
            Short filtrarIdPessoa, Long idPessoa,
            Integer max, Integer first) {
        AuxCriteriaBuilder<Titulo> builder = queryBuilder(Titulo.class);
        Join jPessoa = builder.join("pessoa");

        if (ToolMethods.isAffirmative(filtrarPeriodo)) {
            builder.between("dataEmissao", dataInicial, dataFinal);
        }

        if (ToolMethods.isAffirmative(filtrarTipoPessoa)) {
            builder.equal("tipoPessoa", tipoPessoa);
        }

        if (ToolMethods.isAffirmative(filtrarIdPessoa)) {
            builder.equal(jPessoa, "identificador", idPessoa);
        }

        builder.orderAsc("identificador");
        builder.setMaxResults(max);
        builder.setFirstResult(first);

        return builder.getResultEnt();
    }


}
