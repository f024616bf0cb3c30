/*
 * Reads and updates payroll movement rows (MovimentoFolha) and their items, building each query
 * with one of four styles: HQL strings, the JPA Criteria API, the legacy Hibernate Criteria API,
 * or AuxCriteriaBuilder. Every method is self-contained and shares only the entity manager and
 * query helpers inherited from DaoGenericEntityImpl. The methods fall into a few groups: choosing
 * movements still lacking an EsocItemS1010 or EsocItemS1020 link, listing and then closing the
 * movements of one opening period, and aggregating FGTS, IRRF and event values per period as maps
 * keyed by the HQL aliases. Call order matters for one pair: findMovimentosByAberturaPeriodo
 * returns only rows with finalizado NAO. After fecharFolhasPagamento runs for the same period id,
 * it returns an empty list.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import com.fenrevio.basementor.constants.enums.geracaotitulosfolhapagamento.EnumConstStatusFolhaPagamento;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocItemS1010;
import com.fenrevio.basementor.model.vo.EsocItemS1020;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoMovimentoFolhaImpl extends DaoGenericEntityImpl<MovimentoFolha, Long> {

    /**
     * Keeps a movement only when its whole opening period lies inside the range: the period must
     * start on or after dataInicio and end on or before dataFinal. For example, with a range of 1
     * to 31 March, a period of 1 to 31 March matches, but one running from 15 February to 14 March
     * does not. Returns the MovimentoFolha entities as a raw list.
     */
    public List findFolhaCustoMensal(Date dataInicio, Date dataFinal, Empresa empresa) {
        String hql =
                " from MovimentoFolha movimentoFolha"
                        + " where movimentoFolha.aberturaPeriodo.dataInicio >= :dataInicial and movimentoFolha.aberturaPeriodo.dataFinal <= :dataFinal"
                        + " and movimentoFolha.empresa = :empresa"
                        + " and (movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento or movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :recisaoComplementar or movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaComplementar) ";
        Query query = query(hql);
        query.setParameter("dataInicial", dataInicio);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("empresa", empresa);
        // The three tipoFolha codes are literal shorts here, bound under the names folhaPagamento,
        // recisaoComplementar and folhaComplementar. The other methods take their codes from
        // EnumConstTipoCalculoEvento.
        query.setParameter("folhaPagamento", (short) 0);
        query.setParameter("recisaoComplementar", (short) 8);
        query.setParameter("folhaComplementar", (short) 6);
        return query.list();
    }

    /**
     * Selects movements of any company whose empresaDados belongs to grupoEmpresa, where the
     * period starts within the range and the collaborator is still employed after dataFinal.
     * Movements already linked to an EsocItemS1010 are left out. Every join is INNER, so a
     * movement missing its period, calculation type, collaborator, company or company data never
     * appears.
     */
    public List<MovimentoFolha> findMovimentosS1200(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        /*
         * Declare os builders para definição da query
         */
        CriteriaBuilder builder = criteriaBuilder(MovimentoFolha.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(MovimentoFolha.class);
        Join
                jAberturaPeriodo = root.join("aberturaPeriodo", JoinType.INNER),
                jTipoCalculo = jAberturaPeriodo.join("tipoCalculo", JoinType.INNER),
                jColaborador = root.join("colaborador", JoinType.INNER),
                jEmpresa = root.join("empresa", JoinType.INNER),
                jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        // A collaborator dismissed exactly on dataFinal fails both sides: the date is not null and
        // is not strictly greater, so the movement is dropped.
        exps.add(
                builder.or(
                        builder.isNull(jColaborador.get("dataDemissao")),
                        builder.greaterThan(jColaborador.get("dataDemissao"), dataFinal)
                )
        );

        exps.add(
                builder.equal(
                        jEmpresaDados.get("grupoEmpresa"), grupoEmpresa
                )
        );

        // Both thirteenth-salary types are excluded here. CALCULO_DEC_13O movements are selected
        // by findMovimentosS1200DecTerc instead.
        exps.add(
                builder.and(
                        builder.notEqual(
                                jTipoCalculo.get("tipoFolha"), EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()
                        ),
                        builder.notEqual(
                                jTipoCalculo.get("tipoFolha"), EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR_DEC.getValue()
                        )
                )
        );

        // between is inclusive at both ends, so periods starting on dataInicial or on dataFinal
        // are both kept.
        exps.add(
                builder.between(jAberturaPeriodo.get("dataInicio"), dataInicial, dataFinal)
        );


        // A correlated subquery matches an EsocItemS1010 whose movimentoFolha has the same
        // identificador as the outer row. Wrapping it in NOT EXISTS drops any movement that
        // already has such an item, however many items it has.
        Subquery subquery = crit.subquery(EsocItemS1010.class);
        Root fromEsocItem = subquery.from(EsocItemS1010.class);
        Join jMovimentoFolha = fromEsocItem.join("movimentoFolha", JoinType.INNER);

        subquery.where(
                builder.equal(jMovimentoFolha.get("identificador"), root.get("identificador")));
        subquery.select(fromEsocItem);


        exps.add(
                builder.not(
                        builder.exists(subquery)
                )
        );
        crit.select(root);
        // All collected predicates are combined with AND.
        crit.where(exps.toArray(new Predicate[0]));

        /*
         * Executa a query
         */
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Same selection as findMovimentosS1200, but restricted to CALCULO_DEC_13O and with no
     * dismissal filter. Thirteenth-salary movements of dismissed collaborators therefore stay in
     * the result.
     */
    public List<MovimentoFolha> findMovimentosS1200DecTerc(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        /*
         * Declare os builders para definição da query
         */
        CriteriaBuilder builder = criteriaBuilder(MovimentoFolha.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(MovimentoFolha.class);
        Join
                jEmpresa = root.join("empresa", JoinType.INNER),
                jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER),
                jAberturaPeriodo = root.join("aberturaPeriodo", JoinType.INNER),
                jTipoCalculo = jAberturaPeriodo.join("tipoCalculo", JoinType.INNER);

        exps.add(
                builder.equal(
                        jEmpresaDados.get("grupoEmpresa"), grupoEmpresa
                )
        );

        exps.add(
                builder.equal(
                        jTipoCalculo.get("tipoFolha"), EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()
                )
        );

        exps.add(
                builder.between(jAberturaPeriodo.get("dataInicio"), dataInicial, dataFinal)
        );


        Subquery subquery = crit.subquery(EsocItemS1010.class);
        Root fromEsocItem = subquery.from(EsocItemS1010.class);
        Join jMovimentoFolha = fromEsocItem.join("movimentoFolha", JoinType.INNER);

        subquery.where(
                builder.equal(jMovimentoFolha.get("identificador"), root.get("identificador")));
        subquery.select(fromEsocItem);


        exps.add(
                builder.not(
                        builder.exists(subquery)
                )
        );
        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));

        /*
         * Executa a query
         */
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Filters on the period's dataPagamento rather than dataInicio, and excludes movements already
     * linked to an EsocItemS1020 rather than an EsocItemS1010.
     */
    public List<MovimentoFolha> findMovimentosS1210(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {

        /*
         * Declare os builders para definição da query
         */
        CriteriaBuilder builder = criteriaBuilder(MovimentoFolha.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root root = crit.from(MovimentoFolha.class);
        Join
                jAberturaPeriodo = root.join("aberturaPeriodo", JoinType.INNER),
                jTipoCalculo = jAberturaPeriodo.join("tipoCalculo", JoinType.INNER),
                jColaborador = root.join("colaborador", JoinType.INNER),
                jEsocCategoriaTrabalhador = jColaborador.join("esocCategoriaTrabalhador", JoinType.INNER),
                jEmpresa = root.join("empresa", JoinType.INNER),
                jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        // The first branch keeps three cases: active collaborators, those dismissed after the
        // row's own period end (not the dataFinal argument), and any CALCULO_DEC_13O movement. The
        // second branch keeps collaborators dismissed inside the argument range whose
        // vrIrrfSalario is positive. For example, with a range covering March and a dismissal on
        // 10 March against a period ending 31 March, a vrIrrfSalario of 120 passes through the
        // second branch. A vrIrrfSalario of 0 fails unless the movement is DEC_13O.
        exps.add(
                builder.or(
                        builder.or(
                                builder.isNull(jColaborador.get("dataDemissao")),
                                builder.greaterThan(jColaborador.get("dataDemissao"), jAberturaPeriodo.get("dataFinal")),
                                builder.equal(jTipoCalculo.get("tipoFolha"), EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                        ),
                        builder.and(
                                builder.isNotNull(jColaborador.get("dataDemissao")),
                                builder.between(jColaborador.get("dataDemissao"), dataInicial, dataFinal),
                                builder.greaterThan(root.get("vrIrrfSalario"), 0)
                        )
                )
        );


        exps.add(
                builder.equal(
                        jEmpresaDados.get("grupoEmpresa"), grupoEmpresa
                )
        );

        exps.add(
                builder.between(jAberturaPeriodo.get("dataPagamento"), dataInicial, dataFinal)
        );


        Subquery subquery = crit.subquery(EsocItemS1020.class);
        Root fromEsocItem = subquery.from(EsocItemS1020.class);
        Join jMovimentoFolha = fromEsocItem.join("movimentoFolha", JoinType.INNER);

        subquery.where(
                builder.equal(jMovimentoFolha.get("identificador"), root.get("identificador")));
        subquery.select(fromEsocItem);

        exps.add(
                builder.not(
                        builder.exists(subquery)
                )
        );

        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));

        /*
         * Ordena por data de pagamento e codigo da categoria do trabalhador
         */
        List<Order> orderList = new ArrayList();
        // Newest payment date comes first; rows sharing a payment date are ordered by ascending
        // category code.
        orderList.add(builder.desc(jAberturaPeriodo.get("dataPagamento")));
        orderList.add(builder.asc(jEsocCategoriaTrabalhador.get("codigo")));
        crit.orderBy(orderList);


        /*
         * Executa a query
         */
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Takes the period's identificador, not the entity. Returns its movements that are not
     * finalized, whose status code is not FOLHA_RESCISAO, whose net salary is above zero, and
     * whose gerarFinanceiro flag is SIM. The INNER join on statusFolha drops movements that have
     * no status.
     */
    public List<MovimentoFolha> findMovimentosByAberturaPeriodo(Long aberturaPeriodo) {
        /*
         * Declare os builders para definição da query
         */
        CriteriaBuilder builder = criteriaBuilder(MovimentoFolha.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList();
        Root
                fromMovimentoFolha = crit.from(MovimentoFolha.class);                   //Alias
        Join
                jAberturaPeriodo = fromMovimentoFolha.join("aberturaPeriodo", JoinType.INNER),
                jStatusFolha = fromMovimentoFolha.join("statusFolha", JoinType.INNER);

        crit.select(fromMovimentoFolha);

        /*
         * Condições da pesquisa
         */
        exps.add(
                builder.equal(jAberturaPeriodo.get("identificador"), aberturaPeriodo)
        );
        exps.add(
                builder.equal(
                        fromMovimentoFolha.get("finalizado"), EnumConstantsMentorSimNao.NAO.getValue()
                )
        );
        exps.add(
                builder.notEqual(
                        jStatusFolha.get("codigo"), EnumConstStatusFolhaPagamento.FOLHA_RESCISAO.getEnumId()
                )
        );
        // The comparison is strict, so a movement with zero net salary is excluded.
        exps.add(
                builder.gt(
                        fromMovimentoFolha.get("vrSalarioLiquido"), 0.0
                )
        );
        exps.add(
                builder.equal(
                        fromMovimentoFolha.get("gerarFinanceiro"), EnumConstantsMentorSimNao.SIM.getValue()
                )
        );
        crit.where(exps.toArray(new Predicate[0]));

        /*
         * Executa a query
         */
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Runs a bulk JPQL update that sets finalizado to SIM on every still-open movement of the
     * period; the returned row count is discarded. As a bulk update, it does not refresh
     * MovimentoFolha instances already loaded in the persistence context, and executeUpdate
     * requires an active transaction.
     */
    public void fecharFolhasPagamento(Long aberturaPeriodo) {
        CriteriaBuilder builder = criteriaBuilder(MovimentoFolha.class);
        CriteriaUpdate<MovimentoFolha> update = builder.createCriteriaUpdate(MovimentoFolha.class);
        List<Predicate> exps = new LinkedList();
        Root root = update.from(MovimentoFolha.class);
        update.set("finalizado", EnumConstantsMentorSimNao.SIM.getValue());
        exps.add(
                builder.equal(root.get("aberturaPeriodo").get("identificador"), aberturaPeriodo)
        );
        // Only rows still at NAO are touched, so running the method again for the same period
        // changes nothing.
        exps.add(
                builder.equal(root.get("finalizado"), EnumConstantsMentorSimNao.NAO.getValue())
        );
        update.where(exps.toArray(new Predicate[0]));

        getEntityManager().createQuery(update).executeUpdate();
    }

    /**
     * Finds the collaborator's salary-advance movement whose period start lies between the two
     * bounds that ToolDate derives from dataAfastamento. The query has no ordering, so when
     * several rows match, the one returned is unspecified. setMaxResults(1) makes uniqueResult
     * return that single row, or null when nothing matches, instead of failing on duplicates.
     */
    public MovimentoFolha getMovimentoFolhaAdd(Colaborador colaborador, Date dataAfastamento, EmpresaRh empresaRh) {
        Criteria crit = criteria();
        crit.createAlias("aberturaPeriodo", "ap");
        crit.createAlias("ap.tipoCalculo", "tc");

        crit.add(
                eq("colaborador", colaborador)
        );
        crit.add(
                eq("tc.tipoFolha", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_SALARIO.getValue())
        );
        crit.add(
                between("ap.dataInicio", ToolDate.getDateFirstMonthDay(dataAfastamento), ToolDate.getDateLastMonthDay(dataAfastamento))
        );
        crit.setMaxResults(1);
        return (MovimentoFolha) crit.uniqueResult();
    }

    /**
     * Matches on the collaborator and company identifiers, and on a period end that falls between
     * the ToolDate bounds of dataFinal. Because of setMaxResults(1), the list holds at most one
     * movement.
     */
    public List<MovimentoFolha> findFolhaAbertaColaborador(Long colaborador, Long empresa, Date dataFinal) {
        Criteria crit = criteria();

        crit.createAlias("colaborador", "col");
        crit.createAlias("empresa", "emp");
        crit.createAlias("aberturaPeriodo", "abp");

        crit.add(eq("col.identificador", colaborador));
        crit.add(eq("emp.identificador", empresa));
        crit.add(between("abp.dataFinal", ToolDate.getDateFirstMonthDay(dataFinal), ToolDate.getDateLastMonthDay(dataFinal)));

        crit.setMaxResults(1);

        return crit.list();
    }

    /**
     * Returns one map per opening period paid on dataPagamento for the company, with keys FGTS,
     * DATA_FINAL, ID and TIPO_FOLHA. Periods already referenced as aberturaPeriodoFgts by an
     * ItemOutrosTitulosFolha are skipped. In SQL, a row where any of the three FGTS columns is
     * null produces a null sum and adds nothing. For example, rows (100, 0, 50) and (20, null, 0)
     * give an FGTS of 150.
     */
    public List<HashMap> findMovimentoFolhaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return query("SELECT COALESCE(SUM(m.vrFgtsSalario + m.vrFgtsFerias + m.vrFgts13Sal), 0) AS FGTS, a.dataFinal AS DATA_FINAL, a.identificador AS ID , t.tipoFolha AS TIPO_FOLHA " +
                " FROM MovimentoFolha m " +
                " INNER JOIN m.aberturaPeriodo a " +
                " INNER JOIN a.tipoCalculo t " +
                " WHERE a.dataPagamento = :dataPagamento" +
                " AND m.empresa = :empresa" +
                " AND not exists (select i from ItemOutrosTitulosFolha i where i.aberturaPeriodoFgts = a) " +
                " GROUP BY a.identificador, a.dataFinal, t.tipoFolha")
                .setParameter("dataPagamento", dataPagamento)
                .setParameter("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }

    /**
     * The tipoCalculo argument is compared with the status code of each movement, and movements
     * whose statusFolha codigo equals it are excluded. Each result map holds IRRF, ID and
     * DATA_FINAL for one period. Periods already referenced as aberturaPeriodoIrrf are skipped.
     */
    public List<HashMap> findMovimentoFolhaPorDataPagamentoEmpresaTipoCalculo(Date dataPagamento, Empresa empresa, Short tipoCalculo) {
        return query("SELECT COALESCE(SUM(m.vrIrrfSalario + m.vrIrrf13Sal ),0) AS IRRF, a.identificador AS ID, a.dataFinal AS DATA_FINAL " +
                " FROM MovimentoFolha m " +
                " INNER JOIN m.aberturaPeriodo a " +
                " INNER JOIN m.statusFolha s " +
                " WHERE a.dataPagamento = :dataPagamento" +
                " AND m.empresa = :empresa" +
                " AND s.codigo != :tipoCalculo" +
                " AND not exists (select i from ItemOutrosTitulosFolha i where i.aberturaPeriodoIrrf = a) " +
                " GROUP BY a.identificador, a.dataFinal")
                .setParameter("dataPagamento", dataPagamento)
                .setParameter("empresa", empresa)
                .setParameter("tipoCalculo", tipoCalculo)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }

    /**
     * Soma a referencia dos itens do evento de faltas do colaborador nas folhas cujos periodos
     * se sobrepoem ao periodo informado. Retorna 0 quando nao ha resultado.
     *
     * @param colaborador
     * @param periodoInicial
     * @param periodoFinal
     * @param tipoEventoFaltas
     * @return
     */
    public double getQuantidadeFaltasPeriodo(Colaborador colaborador, Date periodoInicial, Date periodoFinal, TipoCalculoEvento tipoEventoFaltas) {
        // The outer AND applies the collaborator and evtFaltas filters to all three branches. The
        // first branch takes payroll periods that lie wholly inside the range. The second takes
        // periods straddling the range end, subject to the two day-number limits. The third takes
        // periods straddling the range start, but only when the day of the payroll period's end
        // minus diaPeriodoIn is at least 15. For example, with diaPeriodoIn = 10 and a payroll
        // period from 1 to 30 April containing periodoInicial, the third branch gives 30 - 10 =
        // 20, which is at least 15, so the period counts.
        String queryStr
                =
                " select\n"
                        + " sum(item.referencia) as REFERENCIA\n"
                        + " from ItemMovimentoFolha item\n"
                        + " where\n"
                        + " item.movimentoFolha.colaborador = :colaborador\n"
                        + " and\n"
                        + "((item.movimentoFolha.aberturaPeriodo.dataInicio >= :dataInicio\n"
                        + "and\n"
                        + "item.movimentoFolha.aberturaPeriodo.dataFinal <= :dataFim)\n"
                        + " or\n"
                        + "(item.movimentoFolha.aberturaPeriodo.dataInicio < :dataFim\n"
                        + " and\n"
                        + " item.movimentoFolha.aberturaPeriodo.dataFinal > :dataFim\n"
                        + " and\n"
                        + " (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoFinal <= 15 )\n"
                        + " and\n"
                        + " (:dataFimInicioPeriodo - :diaPeriodoInicial+1) < 15 )\n"
                        + "  or\n"
                        + "  (item.movimentoFolha.aberturaPeriodo.dataInicio < :dataInicio\n"
                        + " and\n"
                        + " item.movimentoFolha.aberturaPeriodo.dataFinal > :dataInicio\n"
                        + "  and\n"
                        + " (extract(day from item.movimentoFolha.aberturaPeriodo.dataFinal) - :diaPeriodoInicial >= 15 )))\n"
                        + " and\n"
                        + " item.eventoColaborador.tipoCalculoEvento = :evtFaltas";

        javax.persistence.Query query = query(queryStr);
        // The day numbers are bound as plain integers because the query mixes whole-date
        // comparisons with day-of-month arithmetic on extract(day ...).
        int diaPeriodoIn = ToolDate.getDayFromDate(periodoInicial);
        int diaPeriodoFim = ToolDate.getDayFromDate(periodoFinal);
        int ultimoDiaMes = ToolDate.getLastDayOnMonth(periodoInicial);

        query
                .setParameter("colaborador", colaborador)
                .setParameter("dataInicio", periodoInicial)
                .setParameter("dataFim", periodoFinal)
                .setParameter("diaPeriodoFinal", diaPeriodoFim)
                .setParameter("diaPeriodoInicial", diaPeriodoIn)
                .setParameter("dataFimInicioPeriodo", ultimoDiaMes)
                .setParameter("evtFaltas", tipoEventoFaltas);
        try {
            // SUM over no matching items yields null rather than throwing, and isNulThen converts
            // that null to 0.0.
            Double referenciaFaltas = (Double) query.getSingleResult();
            query.setMaxResults(1);
            return ToolMethods.isNulThen(referenciaFaltas, 0.0);
        } catch (NoResultException ex) {
            return 0.0;
        }


    }

    /**
     * Filters by company, by a period whose dataFinal equals periodo exactly, by the tipoCalculo
     * of that period, and by the event type of the item's eventoColaborador. It selects the
     * collaborator and the item value under the keys F_COLABORADOR and F_VALOR, without summing
     * them.
     */
    public List<Map<String, Object>> getValorItemMovFolha(Empresa empresa, Date periodo, TipoCalculoEvento tpPensao, TipoCalculo tipoFolha) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join
                jItem = builder.join("itensMovimentoFolha"),
                jAbert = builder.join("aberturaPeriodo"),
                evt = builder.join(jItem, "eventoColaborador");
        builder.equal(evt, "tipoCalculoEvento", tpPensao);
        builder.equal(jAbert, "tipoCalculo", tipoFolha);
        builder.equal(jAbert, "dataFinal", periodo);
        builder.equal("empresa", empresa);
        builder.select(AuxCriteriaBuilder.pair("colaborador", "F_COLABORADOR"));
        builder.select(AuxCriteriaBuilder.pair(jItem, "valor", "F_VALOR"));
        return builder.getResultMap();
    }

    /**
     * Same as the overload above, but without the tipoCalculo filter, so it covers every
     * calculation type of the matching periods.
     */
    public List<Map<String, Object>> getValorItemMovFolha(Empresa empresa, Date periodo, TipoCalculoEvento tipoCalculo) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join
                jItem = builder.join("itensMovimentoFolha"),
                jAbert = builder.join("aberturaPeriodo"),
                evt = builder.join(jItem, "eventoColaborador");
        builder.equal(evt, "tipoCalculoEvento", tipoCalculo);
        builder.equal(jAbert, "dataFinal", periodo);
        builder.equal("empresa", empresa);
        builder.select(AuxCriteriaBuilder.pair("colaborador", "F_COLABORADOR"));
        builder.select(AuxCriteriaBuilder.pair(jItem, "valor", "F_VALOR"));
        return builder.getResultMap();
    }

    /**
     * Sums item values per event identificador, event description and period end. Only items count
     * whose event appears in an ItemEventoGuiaFolha and whose period was paid on dataPagamento and
     * is linked to a CalculoInssEmpresa. Events already present in an ItemOutrosTitulosFolha
     * generated for the same payment date are excluded. The company is matched through the period
     * rather than through the movement, and the maps carry the keys VALOR, ID_EVENTO, DESCRICAO
     * and DATA_FINAL.
     */
    public List<HashMap> findItemMovimentoFolhaPorDataPagamentoEmpresa(Date dataPagamento, Empresa empresa) {
        return query(
                "select " +
                        "sum(item.valor) as VALOR," +
                        "item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO," +
                        "item.eventoColaborador.tipoCalculoEvento.evento.descricao as DESCRICAO," +
                        "item.movimentoFolha.aberturaPeriodo.dataFinal as DATA_FINAL " +
                        "from ItemMovimentoFolha item where exists ( " +
                        "select guia.identificador " +
                        "          from ItemEventoGuiaFolha guia " +
                        "          where guia.tipoCalculo = item.eventoColaborador.tipoCalculoEvento ) " +
                        "and item.movimentoFolha.aberturaPeriodo.dataPagamento = :dataPagamento " +
                        "and exists(select inss.identificador " +
                        "         from CalculoInssEmpresa inss " +
                        "         inner join inss.aberturasPeriodo abr " +
                        "         where " +
                        "         abr.aberturaPeriodo = item.movimentoFolha.aberturaPeriodo) " +
                        "and item.movimentoFolha.aberturaPeriodo.empresa = :empresa " +
                        "and not exists (select iotf.identificador from ItemOutrosTitulosFolha iotf where iotf.tipoCalculoEvento=item.eventoColaborador.tipoCalculoEvento and iotf.geracaoOutrosTitulosFolha.dataPagamento=:dataPagamento) " +
                        "group by " +
                        "item.eventoColaborador.tipoCalculoEvento.identificador, item.eventoColaborador.tipoCalculoEvento.evento.descricao, item.movimentoFolha.aberturaPeriodo.dataFinal")
                .setParameter("dataPagamento", dataPagamento)
                .setParameter("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }

    /**
     * Uses the same ItemEventoGuiaFolha filter and grouping as above, but selects periods whose
     * dataInicio falls between ToolDate.getDataInicial and ToolDate.getDataFinal of periodo. It
     * applies no INSS or ItemOutrosTitulosFolha exclusion.
     */
    public List<HashMap> findItemMovimentoFolhaPorDataInicialEmpresa(Date periodo, Empresa empresa) {
        return query(
                "select " +
                        "sum(item.valor) as VALOR," +
                        "item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO," +
                        "item.eventoColaborador.tipoCalculoEvento.evento.descricao as DESCRICAO," +
                        "item.movimentoFolha.aberturaPeriodo.dataFinal as DATA_FINAL " +
                        "from ItemMovimentoFolha item where exists ( " +
                        "select guia.identificador " +
                        "          from ItemEventoGuiaFolha guia " +
                        "          where guia.tipoCalculo = item.eventoColaborador.tipoCalculoEvento ) " +
                        "and (item.movimentoFolha.aberturaPeriodo.dataInicio >= :periodoInicial and item.movimentoFolha.aberturaPeriodo.dataInicio <= :periodoFinal) " +
                        "and item.movimentoFolha.aberturaPeriodo.empresa = :empresa " +
                        "group by " +
                        "item.eventoColaborador.tipoCalculoEvento.identificador, item.eventoColaborador.tipoCalculoEvento.evento.descricao, item.movimentoFolha.aberturaPeriodo.dataFinal")
                .setParameter("periodoInicial", ToolDate.getDataInicial(periodo))
                .setParameter("periodoFinal", ToolDate.getDataFinal(periodo))
                .setParameter("empresa", empresa)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
    }

    /**
     * Returns null, not 0, when the movement has no item whose event's eSocial rubric code equals
     * codigoRubrica, because SUM over no rows is null.
     */
    public Double getTotalMovimentosByTipoRubrica(MovimentoFolha mov, String codigoRubrica) {
        return (Double) query("select sum(item.valor) from ItemMovimentoFolha item where item.movimentoFolha=:mov and item.eventoColaborador.tipoCalculoEvento.esocTipoRubrica.codigo=:codigo")
                .setParameter("mov", mov)
                .setParameter("codigo", codigoRubrica)
                .getSingleResult();
    }

    /**
     * coalesce inside the sum counts a null net salary as 0. The result is still null when the
     * period has no movements at all.
     */
    public Double getValorLiquidoFolha(AberturaPeriodo abertura) {
        return (Double) query(" select sum(coalesce(mov.vrSalarioLiquido,0))" +
                " from MovimentoFolha mov" +
                " where mov.aberturaPeriodo = :abertura ")
                .setParameter("abertura", abertura)
                .getSingleResult();
    }

}
