/*
 * Queries AberturaPeriodo records. Two methods build criteria through the inherited queryBuilder.
 * They chain joins from the record through empresa, empresaDados and grupoEmpresa, and to
 * movimentoFolha, then sum movimentoFolha fields and return the rows as maps. The other three run
 * HQL with named parameters through the inherited query helper. Each call builds its own query, so
 * the methods share no state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.Query;
import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoAberturaPeriodoImpl extends DaoGenericEntityImpl<AberturaPeriodo, Long> {

    public List<HashMap> getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        // Joins must exist before the sums and filters below reference them; the empresa chain
        // serves only to filter on the grupoEmpresa identificador.
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");
        Join jMovimentoFolha = aux.join("movimentoFolha");
        //Sum
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "valorPis", "valorPis")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "vrFgtsSalario", "vrFgtsSalario")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "vrFgtsFerias", "vrFgtsFerias")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "vrFgts13Sal", "vrFgts13Sal")));
        //Params
        aux.between("periodoApuracao", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        // Together with the between on periodoApuracao, whose bounds ToolDate derives from
        // dataPeriodo, this keeps rows of a single grupoEmpresa.
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);
        //Return
        return aux.getResultMap();
    }

    public List<AberturaPeriodo> findAberturaPeriodoByCalculoInss(Date periodo, TipoCalculo tipoCalculo, Empresa empresa) {

        // A record matches only if dataInicio equals periodo exactly and no
        // CalculoInssAberturaPeriodo references it yet; NOT EXISTS drops records already linked.
        String hql = "FROM AberturaPeriodo a "
                + "WHERE a.dataInicio  = :periodo "
                + "AND   a.tipoCalculo = :tipoCalculo "
                + "AND   a.empresa     = :empresa "
                + "AND NOT EXISTS (FROM CalculoInssAberturaPeriodo c WHERE c.aberturaPeriodo = a)";

        return query(hql)
                .setParameter("periodo", periodo)
                .setParameter("tipoCalculo", tipoCalculo)
                .setParameter("empresa", empresa)
                .list();

    }

    public List<AberturaPeriodo> findAberturaPeriodoPorDataPagamentoAndEmpresa(Date dataPagamento, Empresa empresa) {

        // tipoFolha is reached through an implicit join on tipoCalculo and must equal one of two
        // enum values, bound through getValue.
        String hql = "FROM AberturaPeriodo a "
                + "WHERE a.dataPagamento  = :dataPagamento "
                + "AND   a.empresa        = :empresa "
                + "AND   (a.tipoCalculo.tipoFolha = :folhaPagamento or a.tipoCalculo.tipoFolha = :folhaDecimoTerceiro)";

        return query(hql)
                .setParameter("dataPagamento", dataPagamento)
                .setParameter("empresa", empresa)
                .setParameter("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setParameter("folhaDecimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .list();

    }

    public List<HashMap> getDetalhamentoImpostoByDataPagamentoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");
        Join jMovimentoFolha = aux.join("movimentoFolha");
        // Unlike the period variant, this one also joins statusFolha so rows can be filtered on
        // its codigo.
        Join jStatus = jMovimentoFolha.join("statusFolha");
        //Sum
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "vrIrrfSalario", "vrIrrfSalario")));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jMovimentoFolha, "vrIrrf13Sal", "vrIrrf13Sal")));
        //Params
        aux.between("dataPagamento", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);
        // Rows whose statusFolha codigo equals 3 are excluded; the value is built with
        // Short.valueOf, so it is bound as a Short rather than an Integer.
        aux.notEqual(jStatus, "codigo", Short.valueOf((short) 3));
        //Return
        return aux.getResultMap();
    }

    public Boolean folhasEmAberto(AberturaPeriodo abertura) {
        // Returns true when at least one item belongs to a movimentoFolha of this record that
        // either is not finalizado (compared with the NAO value) or has a negative
        // vrSalarioLiquido.
        String hql = " select item.identificador"
                + " from ItemMovimentoFolha item "
                + " where  item.movimentoFolha.aberturaPeriodo = :abertura "
                + " and  (item.movimentoFolha.finalizado = :nao OR item.movimentoFolha.vrSalarioLiquido < 0)";

        Query query = query(hql);
        query.setParameter("abertura", abertura);
        query.setParameter("nao", EnumConstantsMentorSimNao.NAO.getValue());

        // Only the emptiness of the result is checked; the identifiers themselves are discarded.
        return !query.getResultList().isEmpty();
    }
}
