/*
 * Aggregates Reinf tax values for one company group over the period built around a date, with one
 * query per item kind. Each method starts a fresh AuxCriteriaBuilder from queryBuilder and joins
 * up through empresa and empresaDados to grupoEmpresa. It then joins down into the item
 * collection, selects sums, and filters on periodo and the group identifier. Results are read as a
 * list of maps or as a single Double.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoReinf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

/**
 *
 * DAO: ApuracaoReinf
 */
@Repository
public class DaoApuracaoReinfImpl extends DaoGenericEntityImpl<ApuracaoReinf, Long> {

    @SuppressWarnings("unchecked")
    public List<HashMap> getDadosDetalhamentoImpostoItensReinf4020ByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        // The empresa, empresaDados and grupoEmpresa chain exists only so that the group
        // identifier can be compared in the WHERE.
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        Join jItensReinf4020 = aux.join("itensReinf4020");
        Join jItemReinfNotas4020 = jItensReinf4020.join("itensNotas");

        // Five sums are taken over every itensNotas row of the matching 4020 items. There is no
        // groupBy, so the result is a single aggregate row.
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinfNotas4020, "valorCofins", "valorCofins")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinfNotas4020, "valorPis", "valorPis")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinfNotas4020, "valorCsll", "valorCsll")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinfNotas4020, "valorAgregado", "valorAgregado")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinfNotas4020, "valorIrrf", "valorIrrf")));

        //WHERE
        aux.between("periodo", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        // Both conditions apply to every summed row: periodo must fall within the ToolDate range
        // for dataPeriodo, and the group's identificador must equal grupoEmpresa.
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);

        return aux.getResultMap();
    }

    @SuppressWarnings("unchecked")
    public List<HashMap> getDadosDetalhamentoImpostoItensReinf4020NIByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        // The NI items hold the tax fields themselves, so unlike the 4020 query no itensNotas join
        // is needed.
        Join jItensReinf4020NI = aux.join("itensReinf4020NI");

        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItensReinf4020NI, "valorCofins", "valorCofins")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItensReinf4020NI, "valorPis", "valorPis")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItensReinf4020NI, "valorCsll", "valorCsll")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItensReinf4020NI, "valorAgregado", "valorAgregado")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItensReinf4020NI, "valorIrrf", "valorIrrf")));

        //WHERE
        aux.between("periodo", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);

        return aux.getResultMap();
    }

    @SuppressWarnings("unchecked")
    public Double getDadosDetalhamentoImpostoItensReinf4010ByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        Join jItensReinf4010 = aux.join("itensReinf4010");
        Join jItemReinfNotas4010 = jItensReinf4010.join("itensNotas");
        Join jNotaFiscalTerceiros = jItemReinfNotas4010.join("notaTerceiros");
        // Reaches the fiscal-book rows through each 4010 note's third-party note. A third-party
        // note linked from several 4010 entries adds its book rows once per link.
        Join jLivroFiscal = jNotaFiscalTerceiros.join("livrosFiscais");

        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jLivroFiscal, "valorIrrf", "valorIrrf")));

        //WHERE
        aux.between("periodo", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);

        // The single sum comes back as a Double. With no matching rows an SQL SUM is null, so
        // callers get null rather than 0.
        return (Double) aux.getUniqueResult();
    }

    @SuppressWarnings("unchecked")
    public Double getDadosDetalhamentoImpostoItensReinf4040ByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        Join jItemReinf4040 = aux.join("itensReinf4040");

        // Sums vlrIrrf directly on the 4040 items, giving one value for the whole group and
        // period.
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemReinf4040, "vlrIrrf", "vlrIrrf")));

        //WHERE
        aux.between("periodo", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);

        return (Double) aux.getUniqueResult();
    }

    @SuppressWarnings("unchecked")
    public List<HashMap> getDadosDetalhamentoImpostoItensReinf2010ByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");

        // Each 2010 item leads to its pessoa's complemento for the CNPJ, and through its notes and
        // their third-party items to itemNotaLivroFiscal for vrInss.
        Join jItemReinf2010 = aux.join("itens2010");
        Join jPessoa = jItemReinf2010.join("pessoa");
        Join jComplemento = jPessoa.join("complemento");
        Join jItemReinfNotas2010 = jItemReinf2010.join("itens");
        Join jNotaFiscalTerceiros = jItemReinfNotas2010.join("notaTerceiros");
        Join jItemNotaTerceiros = jNotaFiscalTerceiros.join("itemNotaTerceiros");
        Join jItemNotaLivroFiscal = jItemNotaTerceiros.join("itemNotaLivroFiscal");

        aux.select(AuxCriteriaBuilder.pair(jComplemento, "cnpj", "cnpj"));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItemNotaLivroFiscal, "vrInss", "vrInss")));

        //WHERE
        aux.between("periodo", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);

        // Grouping by cnpj yields one map per distinct CNPJ. For example, two items with the same
        // CNPJ and vrInss of 10 and 15 give one row with 25.
        aux.groupBy(AuxCriteriaBuilder.pair(jComplemento, "cnpj"));

        return aux.getResultMap();
    }
}
