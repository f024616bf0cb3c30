/*
 * Reads production-line event records for reports and lookups, using HQL strings, Hibernate
 * Criteria and the inherited AuxCriteriaBuilder. The aggregate methods turn each result row into a
 * map keyed by column aliases, and most of them wrap those maps as generic-map values. The two
 * quantity reports build the same joins, selections, filters and grouping, summing item quantity
 * and event hours per product, unit, production type and communiqué date. They differ only in how
 * they reach the product. Optional filters are switched on by short flags, and no state is kept
 * between calls beyond what the generic base class provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstOrigemEventoOSProd;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoQtd;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoTipoEvento;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

/**
 * Spring repository for EventoOsProducaoLinhaProd entities with Long identifiers, adding report
 * and lookup queries to the inherited generic access.
 */
@Repository
public class DaoEventoOsProducaoLinhaProdImpl extends DaoGenericEntityImpl<EventoOsProducaoLinhaProd, Long> {

    /**
     * Returns one row per cell, route, phase, route rate and hour cost for a single grade color.
     * Only events whose closing date falls in the range are counted, with quantity and event hours
     * summed. Each row also gets derived capacity keys added after the query runs.
     */
    public List<Map<String, Object>> getQuantidadeApontadaEvt(Long idGradeCor, Date dataInicial, Date dataFinal) {

        // The group-by clause repeats every non-aggregated selected column, as HQL requires.
        // Dropping one would make the query fail or merge rows that should stay apart.
        Query q = query("select "
                + "         cel.identificador as ID_CELULA_PRODUTIVA , "
                + "         sum(g.quantidade) as QUANTIDADE , "
                + "         sum(e.horaEvento) as TEMPO ,"
                + "         cel.descricao as CELULA ,"
                + "         f.qtdePorHora as QTD_HORA_ROTEIRO ,"
                + "         r.identificador as ID_ROTEIRO_PRODUCAO ,"
                + "         f.descricaoAuxiliar as FASE_PRODUTIVA ,"
                + "         cel.valorCustoHora as VALOR_HORA "
                + "  from EventoOsProducaoLinhaProd e "
                + "              inner join e.faseProdutiva f "
                + "              inner join f.roteiroProducao r "
                + "              inner join f.celulaProdutiva cel "
                + "              inner join e.comunicadoProducao c "
                + "              inner join c.itemComunicadoProducao i "
                + "              inner join i.gradeItemComunicadoProducao g "
                + "              inner join g.gradeCor gc "
                + " where "
                + "         gc.identificador=:idGrade "
                + " and e.dataFechamento between :dataInicial and :dataFinal "
                + " group by "
                + "         cel.identificador, "
                + "         cel.descricao,"
                + "         f.qtdePorHora,"
                + "         r.identificador,"
                + "         f.descricaoAuxiliar,"
                + "         cel.valorCustoHora ");
        // setDate binds a date-only type for the start; the end is bound as the last moment of its day.
        q.setLong("idGrade", idGradeCor);
        q.setDate("dataInicial", dataInicial);
        q.setTimestamp("dataFinal", TDate.getLastDateOnDay(dataFinal));
        // Each row becomes a map keyed by the select aliases, which is why the loop below can read
        // entries such as "QUANTIDADE" and "TEMPO" by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map<String, Object>> r = q.list();
        // The rows are changed in place, so the list that is returned already holds the extra
        // keys.
        r.forEach((map) -> {
            // These casts need the summed and mapped columns to come back as Double.
            Double quantidade = (Double) map.get("QUANTIDADE");
            Double qtdHoraRoteiro = (Double) map.get("QTD_HORA_ROTEIRO");
            Double tempo = (Double) map.get("TEMPO");
            // Capacity is only computed when time is positive, which avoids dividing by zero. For
            // example, QUANTIDADE 120 and TEMPO 8 give CAPACIDADE_PRODUTIVA 15.0, while a row with
            // TEMPO 0 has no such key at all, so callers must allow for it being missing.
            if (tempo > 0) {
                map.put("CAPACIDADE_PRODUTIVA", (quantidade / tempo));
            }
            // The route's nominal per-hour quantity is copied under a parallel key, so each row
            // carries actual capacity and route capacity side by side.
            map.put("CAPACIDADE_PRODUTIVA_ROTEIRO", qtdHoraRoteiro);
        });
        return r;
    }

    /**
     * Returns the company's events closed within the range, ordered by closing time, then
     * sub-order number, then id, so the order is repeatable.
     */
    public List<EventoOsProducaoLinhaProd> getEventosPeriodo(Date dataInicial, Date dataFinal, Empresa empresa) {
        // Casting dataFechamento to date compares by day only, so a date-only bound on both ends
        // includes the whole final day. The inner join leaves out events that have no sub-order.
        Query q = query("select e from EventoOsProducaoLinhaProd e  "
                + " inner join e.subdivisaoOSProd s "
                + " where cast(e.dataFechamento as date) between :dataInicial and :dataFinal and e.empresa=:empresa "
                + " order by e.dataFechamento, s.nrOrdem, e.identificador"
        );
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        return toList(q);
    }

    /**
     * Returns every event linked to the given sub-order, in no set order.
     */
    public List<EventoOsProducaoLinhaProd> pesquisarEventosSubOS(SubdivisaoOSProdLinhaProd subDivisaoOSProd) {
        Query q = query(
                "SELECT e FROM EventoOsProducaoLinhaProd e "
                + "WHERE e.subdivisaoOSProd = :subDivisaoOSProd");
        q.setEntity("subDivisaoOSProd", subDivisaoOSProd);

        return toList(q);
    }

    /**
     * Looks up an event by its synchronization code within one sub-order. uniqueResult yields null
     * when nothing matches.
     */
    public EventoOsProducaoLinhaProd getEvtOSByCodSincronizacao(String codSincronizacao, SubdivisaoOSProdLinhaProd sub) {
        Criteria crit = criteria(EventoOsProducaoLinhaProd.class);
        // Limiting the result to one row keeps uniqueResult from failing when duplicates exist.
        // Because there is no ordering, which duplicate is returned is not fixed.
        crit.setMaxResults(1);
        return (EventoOsProducaoLinhaProd) restrictions(
                crit,
                eq("subdivisaoOSProd", sub),
                eq("codigoSincronizacao", codSincronizacao))
                .uniqueResult();
    }

    /**
     * Finds the open event, meaning one with no closing date, for the worker with this
     * registration number in this company and of the given origin. The inner joins through the
     * event's workers mean an event with no workers can never match. origem must not be null,
     * because its value is read directly.
     */
    public EventoOsProducaoLinhaProd getEventoAberto(String numeroRegistro, Long idEmpresa, EnumConstOrigemEventoOSProd origem) {
        AuxCriteriaBuilder<EventoOsProducaoLinhaProd> aux = queryBuilder();
        Join jEvtCols = aux.join("colaboradoresEvtProd");
        Join jEvtEmp = aux.join("empresa");
        Join jEvtColsCol = aux.join(jEvtCols, "colaborador");
        aux.where(
                aux.equal(jEvtColsCol, "numeroRegistro", numeroRegistro),
                aux.equal(jEvtEmp, "identificador", idEmpresa),
                aux.isNull("dataFechamento"),
                aux.equal("origemEvento", origem.getValue()));
        return aux.getUniqueResult();
    }

    /**
     * Builds a quantity and hours report whose product comes from the communiqué item. The cell,
     * equipment and production-type filters are each applied only when their flag is affirmative
     * under TMethods.isAffirmative, and otherwise the matching id or type argument is ignored.
     */
    public List<GenericMapValues<GenMapEvtProducaoQtd>> getApontamentosProducaoQtd(
            short filtrarCelula, Long idCelula,
            short filtrarEquipamento, Long idEquipamento,
            short filtrarTipoProducao, EnumConstTipoProducao tipoProducao,
            Date dataInicial, Date dataFinal, boolean usarQuantidadeRef) {

        AuxCriteriaBuilder aux = queryBuilder(EventoOsProducaoLinhaProd.class);
        Join jCelFaseProd = aux.join("faseProdutiva");
        Join jCelProd = jCelFaseProd.join("celulaProdutiva");
        Join jComProducao = aux.join("comunicadoProducao");
        Join jComProducaoitem = jComProducao.join("itemComunicadoProducao");
        Join jComProducaoitemProd = jComProducaoitem.join("produto");
        Join jComProducaoitemProdUn = jComProducaoitemProd.join("unidadeMedida");
        Join jComProducaoTipoProducao = jComProducaoitem.join("tipoProducao");
        // The equipment chain is joined left, so events with no equipment still appear when
        // equipment filtering is off.
        Join jEquipsEventos = aux.joinLeft("equipamentos");
        Join jEquipsEventosFaseProd = jEquipsEventos.join("faseProdutivaEquip", JoinType.LEFT);
        Join jEquipsEventosCelProd = jEquipsEventosFaseProd.join("celProdutivaEquip", JoinType.LEFT);
        Join jEquipamento = jEquipsEventosCelProd.join("equipamento", JoinType.LEFT);

        // Each Pair ties a join and attribute to a GenMapEvtProducaoQtd alias, so the keys in the
        // result map line up with what toGenMapList reads.
        AuxCriteriaBuilder.Pair identificadorSel = new AuxCriteriaBuilder.Pair(jComProducaoitemProd, "identificador", GenMapEvtProducaoQtd.ID_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair codAuxProdutoSel = new AuxCriteriaBuilder.Pair(jComProducaoitemProd, "codigoAuxiliar", GenMapEvtProducaoQtd.CODIGO_AUX_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair produtoSel = new AuxCriteriaBuilder.Pair(jComProducaoitemProd, "nome", GenMapEvtProducaoQtd.PRODUTO.getValue());
        AuxCriteriaBuilder.Pair siglaUnProdSel = new AuxCriteriaBuilder.Pair(jComProducaoitemProdUn, "sigla", GenMapEvtProducaoQtd.UN_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair tipoProducaoSel = new AuxCriteriaBuilder.Pair(jComProducaoTipoProducao, "tipo", GenMapEvtProducaoQtd.TIPO_PRODUCAO.getValue());
        AuxCriteriaBuilder.Pair dataComSel = new AuxCriteriaBuilder.Pair(jComProducao, "dataFinal", GenMapEvtProducaoQtd.DATA.getValue());
        AuxCriteriaBuilder.Pair quantidadeTotalSel = new AuxCriteriaBuilder.Pair(jComProducaoitem, "quantidadeTotal", GenMapEvtProducaoQtd.QUANTIDADE_TOTAL.getValue());
        // The flag swaps the summed column to quantidadeTotalRef but keeps the same alias, so
        // callers read QUANTIDADE_TOTAL either way.
        if (usarQuantidadeRef) {
            quantidadeTotalSel = new AuxCriteriaBuilder.Pair(jComProducaoitem, "quantidadeTotalRef", GenMapEvtProducaoQtd.QUANTIDADE_TOTAL.getValue());
        }
        // Pairs built without a join refer to attributes of the root event.
        AuxCriteriaBuilder.Pair tempoProducaoTotalSel = new AuxCriteriaBuilder.Pair("horaEvento", GenMapEvtProducaoQtd.HORA_PRODUCAO.getValue());
        AuxCriteriaBuilder.Pair tempoProducaoRoteiroTotalSel = new AuxCriteriaBuilder.Pair("horaEventoRoteiro", GenMapEvtProducaoQtd.HORA_PRODUCAO_ROTEIRO.getValue());

        // Six plain columns are selected first, then three sums. The group-by below lists exactly
        // those six pairs, and the two lists must change together.
        aux.select(identificadorSel, codAuxProdutoSel, produtoSel, siglaUnProdSel, tipoProducaoSel, dataComSel);
        aux.select(
                aux.getSum(quantidadeTotalSel),
                aux.getSum(tempoProducaoTotalSel),
                aux.getSum(tempoProducaoRoteiroTotalSel)
        );
        aux.groupBy(identificadorSel, codAuxProdutoSel, produtoSel, siglaUnProdSel, tipoProducaoSel, dataComSel);

        if (TMethods.isAffirmative(filtrarEquipamento)) {
            aux.equal(jEquipamento, "identificador", idEquipamento);
        }

        if (TMethods.isAffirmative(filtrarTipoProducao)) {
            // The production type is compared as a Short built from the enum's value. tipoProducao
            // must not be null when this filter is on.
            aux.equal(jComProducaoTipoProducao, "tipo", Short.valueOf(tipoProducao.getValue()));
        }

        if (TMethods.isAffirmative(filtrarCelula)) {
            aux.equal(jCelProd, "identificador", idCelula);
        }

        // The date range is always applied to the communiqué's final date, not to the event's
        // closing date, and the bounds are passed through without any end-of-day adjustment.
        aux.between(jComProducao, "dataFinal", dataInicial, dataFinal);

        List<Map<String, Object>> producoesProdDiaria = aux.getResultMap();
        return toGenMapList(producoesProdDiaria, GenMapEvtProducaoQtd.class);
    }

    /**
     * Works the same way as getApontamentosProducaoQtd, but the product is reached through the
     * event's sub-order, its grade color and its product grade. The inner join on the sub-order
     * also leaves out events that have no sub-order.
     */
    public List<GenericMapValues<GenMapEvtProducaoQtd>> getApontamentosProducaoProdSubosQtd(
            short filtrarCelula, Long idCelula,
            short filtrarEquipamento, Long idEquipamento,
            short filtrarTipoProducao, EnumConstTipoProducao tipoProducao,
            Date dataInicial, Date dataFinal, boolean usarQuantidadeRef) {

        AuxCriteriaBuilder aux = queryBuilder(EventoOsProducaoLinhaProd.class);
        Join jCelFaseProd = aux.join("faseProdutiva");
        Join jCelProd = jCelFaseProd.join("celulaProdutiva");
        Join jSubOS = aux.join("subdivisaoOSProd");
        Join jSubOSGrade = jSubOS.join("gradeCor");
        Join jSubOSProdGrade = jSubOSGrade.join("produtoGrade");
        Join jSubOSProd = jSubOSProdGrade.join("produto");
        Join jSubOSProdUn = jSubOSProd.join("unidadeMedida");
        Join jComProducao = aux.join("comunicadoProducao");
        Join jComProducaoitem = jComProducao.join("itemComunicadoProducao");
        Join jComProducaoTipoProducao = jComProducaoitem.join("tipoProducao");
        Join jEquipsEventos = aux.joinLeft("equipamentos");
        Join jEquipsEventosFaseProd = jEquipsEventos.join("faseProdutivaEquip", JoinType.LEFT);
        Join jEquipsEventosCelProd = jEquipsEventosFaseProd.join("celProdutivaEquip", JoinType.LEFT);
        Join jEquipamento = jEquipsEventosCelProd.join("equipamento", JoinType.LEFT);

        // The product identity, code, name and unit come from the sub-order path, while type, date
        // and quantity still come from the communiqué.
        AuxCriteriaBuilder.Pair identificadorSel = new AuxCriteriaBuilder.Pair(jSubOSProd, "identificador", GenMapEvtProducaoQtd.ID_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair codAuxProdutoSel = new AuxCriteriaBuilder.Pair(jSubOSProd, "codigoAuxiliar", GenMapEvtProducaoQtd.CODIGO_AUX_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair produtoSel = new AuxCriteriaBuilder.Pair(jSubOSProd, "nome", GenMapEvtProducaoQtd.PRODUTO.getValue());
        AuxCriteriaBuilder.Pair siglaUnProdSel = new AuxCriteriaBuilder.Pair(jSubOSProdUn, "sigla", GenMapEvtProducaoQtd.UN_PRODUTO.getValue());
        AuxCriteriaBuilder.Pair tipoProducaoSel = new AuxCriteriaBuilder.Pair(jComProducaoTipoProducao, "tipo", GenMapEvtProducaoQtd.TIPO_PRODUCAO.getValue());
        AuxCriteriaBuilder.Pair dataComSel = new AuxCriteriaBuilder.Pair(jComProducao, "dataFinal", GenMapEvtProducaoQtd.DATA.getValue());
        AuxCriteriaBuilder.Pair quantidadeTotalSel = new AuxCriteriaBuilder.Pair(jComProducaoitem, "quantidadeTotal", GenMapEvtProducaoQtd.QUANTIDADE_TOTAL.getValue());
        // As in the communiqué-based report, the reference quantity replaces the total under the
        // same alias.
        if (usarQuantidadeRef) {
            quantidadeTotalSel = new AuxCriteriaBuilder.Pair(jComProducaoitem, "quantidadeTotalRef", GenMapEvtProducaoQtd.QUANTIDADE_TOTAL.getValue());
        }
        AuxCriteriaBuilder.Pair tempoProducaoTotalSel = new AuxCriteriaBuilder.Pair("horaEvento", GenMapEvtProducaoQtd.HORA_PRODUCAO.getValue());
        AuxCriteriaBuilder.Pair tempoProducaoRoteiroTotalSel = new AuxCriteriaBuilder.Pair("horaEventoRoteiro", GenMapEvtProducaoQtd.HORA_PRODUCAO_ROTEIRO.getValue());

        aux.select(identificadorSel, codAuxProdutoSel, produtoSel, siglaUnProdSel, tipoProducaoSel, dataComSel);
        aux.select(
                aux.getSum(quantidadeTotalSel),
                aux.getSum(tempoProducaoTotalSel),
                aux.getSum(tempoProducaoRoteiroTotalSel));
        // The grouping has to stay identical to the six non-aggregated selections above.
        aux.groupBy(identificadorSel, codAuxProdutoSel, produtoSel, siglaUnProdSel, tipoProducaoSel, dataComSel);

        if (TMethods.isAffirmative(filtrarEquipamento)) {
            aux.equal(jEquipamento, "identificador", idEquipamento);
        }

        if (TMethods.isAffirmative(filtrarTipoProducao)) {
            aux.equal(jComProducaoTipoProducao, "tipo", Short.valueOf(tipoProducao.getValue()));
        }

        if (TMethods.isAffirmative(filtrarCelula)) {
            aux.equal(jCelProd, "identificador", idCelula);
        }

        // As in the other report, the range applies to the communiqué's final date.
        aux.between(jComProducao, "dataFinal", dataInicial, dataFinal);

        List<Map<String, Object>> producoesProdDiaria = aux.getResultMap();
        return toGenMapList(producoesProdDiaria, GenMapEvtProducaoQtd.class);
    }

    /**
     * Sums event hours per event type and closing date, limited to the listed event kinds and, if
     * asked, to one cell.
     */
    public List<GenericMapValues<GenMapEvtProducaoTipoEvento>> getApontamentosTipoEvento(
            short filtrarCelula, Long idCelula,
            Date dataInicial, Date dataFinal, Short[] tipoEvento) {

        String query = "select "
                + "          t.tiposFixos as " + GenMapEvtProducaoTipoEvento.CODIGO_TIPO_EVENTO.getValue()
                + "         ,t.descricao as " + GenMapEvtProducaoTipoEvento.TIPO_EVENTO.getValue()
                + "         ,e.dataFechamento as " + GenMapEvtProducaoTipoEvento.DATA.getValue()
                + "         ,sum(e.horaEvento) as " + GenMapEvtProducaoTipoEvento.HORAS_EVENTO.getValue()
                + " from EventoOsProducaoLinhaProd e "
                + "              inner join e.faseProdutiva f "
                + "              inner join f.celulaProdutiva c "
                + "              inner join e.tipoEvento t "
                + " where (:filtrarCelula=0 or c.identificador =:idCelula) "
                + " and e.dataFechamento between :dataInicial and :dataFinal "
                + " and e.tipoApontEvento in(:tiposEventos) "
                + " group by t.tiposFixos, t.descricao, e.dataFechamento ";

        Query q = query(query);
        q.setShort("filtrarCelula", filtrarCelula);
        // idCelula is bound even when the filter is off, because the query always names the
        // parameter.
        q.setParameter("idCelula", idCelula);
        // The start is normalized with TDate.dataSemHora before binding, while the end is handled
        // as described above.
        q.setDate("dataInicial", TDate.dataSemHora(dataInicial));
        q.setTimestamp("dataFinal", TDate.getLastDateOnDay(dataFinal));
        // The Short array is turned into a list so it can be bound to the IN clause.
        q.setParameterList("tiposEventos", TMethods.toListArray(tipoEvento));

        // Rows come back as maps keyed by the GenMapEvtProducaoTipoEvento aliases used in the
        // select, and are then wrapped as generic-map values.
        List<Map<String, Object>> producoesProdDiaria = toHashList(q);
        return toGenMapList(producoesProdDiaria, GenMapEvtProducaoTipoEvento.class);
    }

}
