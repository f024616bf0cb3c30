/*
 * Spring repository for EsocEvento records, built on the generic DAO base, with three read-only
 * queries. The first finds a company's events of one type that have no receipt yet, using the
 * production or test flag that the environment code selects. The second lists collaborator IRRF
 * values for a company group and period, leaving out values whose event receipt is named by a
 * rectification event. The third counts successful events for a company and period, grouped by
 * event type. Every query reaches the company and flags through the preEvento association, and
 * each call builds its own Criteria or Query, so calls share no state.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocEventoImpl extends DaoGenericEntityImpl<EsocEvento, Long> {

    /**
     * Returns events of the given company and event type that have no nrRecibo and a status other
     * than 101. The environment decides which production flag the pre-event must carry. ambiente
     * and its codigo must be non-null, because getCodigo().equals would throw otherwise.
     */
    @SuppressWarnings("unchecked")
    public List<EsocEvento> findEventosGeradosNaoEnviados(Empresa logedEmpresa, TipoEventoEsocial tp, IdentificacaoAmbienteEsocial ambiente) {
        Criteria crit = criteria();
        // The alias makes the pre-event's fields addressable as p.*. createAlias defaults to an
        // inner join, so events without a preEvento are never returned.
        crit.createAlias("preEvento", "p");
        // The match is an exact string comparison: codigo "1" selects EVENTO_PRODUCAO, while any
        // other value, including "01", falls into the EVENTO_PRODUCAO_TESTE branch.
        if (ambiente.getCodigo().equals("1")) {
            return toList(restrictions(crit, eq("p.empresa", logedEmpresa), isNull("nrRecibo"), eq("p.tipoEventoEsocial", tp), notEqual("status", 101l),
                    eq("p.eventoProdRestritaProducao", EnumConstEventoProducao.EVENTO_PRODUCAO.getValue())));
        } else {
            return toList(restrictions(crit, eq("p.empresa", logedEmpresa), isNull("nrRecibo"), eq("p.tipoEventoEsocial", tp), notEqual("status", 101l),
                    eq("p.eventoProdRestritaProducao", EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue())));
        }
    }

    /**
     * Returns IRRF rows whose periodoApuracao lies in the inclusive range and whose event belongs
     * to a company of the group and carries the given production flag. A row is excluded when
     * another event of the same type, group and flag has eventoRetificacao = 1 and a
     * numeroReciboRetificado equal to this row's event receipt.
     */
    @SuppressWarnings("unchecked")
    public List<EsocValoresIrrfColaborador> getValoresIrrfEsocial(Date periodoInicial, Date periodoFinal, GrupoEmpresa grupoEmpresa, Short tipo) {
        // The not exists subquery correlates on e.esocEvento, so the rectification check runs per
        // row. For example, a value whose event receipt is R drops out as soon as a rectifying
        // event that points to R exists, even though the value still matches the outer filters.
        String hql = " from EsocValoresIrrfColaborador e "
                + "where  e.periodoApuracao between :periodoInicial and :periodoFinal "
                + " and  e.esocEvento.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and  e.esocEvento.preEvento.eventoProdRestritaProducao = :tipo "
                + " and     not exists (from EsocEvento es "
                + "            where "
                + "            es.preEvento.eventoRetificacao = 1 "
                + "            and "
                + "            es.preEvento.empresa.empresaDados.grupoEmpresa = :grupoEmpresa"
                + "            and "
                + "            es.preEvento.tipoEventoEsocial = e.esocEvento.preEvento.tipoEventoEsocial "
                + "            and "
                + "            es.preEvento.eventoProdRestritaProducao = : tipo"
                + "            and "
                + "            es.preEvento.numeroReciboRetificado = e.esocEvento.nrRecibo)";

        Query q = query(hql);
        // setDate binds the values as SQL dates, so any time of day carried by the Date arguments
        // is not sent.
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);
        q.setShort("tipo", tipo);
        // The same grupoEmpresa parameter feeds both the outer filter and the subquery, and
        // setEntity binds it by its identifier.
        q.setEntity("grupoEmpresa", grupoEmpresa);
        return q.list();
    }

    /**
     * Conta os eventos enviados com sucesso no periodo informado, agrupados por
     * tipo de evento (identificador, codigo e descricao).
     */
    public List<Object[]> findEventosEnviados(Empresa empresa, Date periodo) {
        Criteria c = criteria();
        // Inner joins to the pre-event and its event type: every counted event needs both, because
        // the grouping columns come from tipoEvt.
        c.createAlias("preEvento", "preEvt");
        c.createAlias("preEvt.tipoEventoEsocial", "tipoEvt");
        // The optional associations are joined as LEFT OUTER so that an event lacking, for
        // example, a recisao is still returned. An inner join here would drop every event that is
        // missing any one of them.
        c.createAlias("preEvt.recisao", "recisao", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.convocacao", "convocacao", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.emissaoAviso", "emissaoAviso", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.colaborador", "colaborador", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.admissaoPreLiminar", "preLiminar", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.reaberturaEventos", "reabertura", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.fechamentoEventos", "fec", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.esocS1200", "inss", JoinType.LEFT_OUTER_JOIN);
        // Second-level joins from the S1200 and S1210 records to their closing records, which hold
        // the periodoApuracao tested in the date branches below.
        c.createAlias("inss.esocFechamentoFolha", "periodo", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("preEvt.esocS1210", "irrf", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("irrf.esocFechamento", "periodoF", JoinType.LEFT_OUTER_JOIN);

        // Only successful events of the company that carry the SIM production flag are counted,
        // and only when no later event has replaced them (eventoPosterior is null).
        c.add(eq("status", EnumConstESocialStatus.STATUS_SUCESSO.getValue()));
        c.add(eq("preEvt.empresa", empresa));
        c.add(eq("preEvt.eventoProdRestritaProducao", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(isNull("preEvt.eventoPosterior"));
        // Each branch picks the date that places an event in the period according to which
        // association is set. For example, an S1200 event is tested on periodo.periodoApuracao, a
        // preliminary admission on preLiminar.dataAdmissao, and a collaborator admission on
        // colaborador.dataAdmissao. All branches use the range that ToolDate derives from periodo,
        // and the AFASTAMENTO_TEMPORARIO branch checks only the event type, with no isNotNull
        // guard.
        c.add(or(
                and(isNotNull("preEvt.empresaRH"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.estabelecimento"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.tipoCalculo"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.lotacaoTrbutaria"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.funcao"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.infoHorario"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.esocS1200"), between("periodo.periodoApuracao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.esocS1210"), between("periodoF.periodoApuracao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.reaberturaEventos"), between("reabertura.periodo", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.fechamentoEventos"), between("fec.periodoReferencia", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.admissaoPreLiminar"), between("preLiminar.dataAdmissao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.colaborador"), eq("tipoEvt.identificador", EnumConstTipoEventoESocial.CADASTRAMENTO_INICIAL_VINC_ADMISSAO_INGRESSO_TRAB.getValue()), between("colaborador.dataAdmissao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.colaborador"), eq("tipoEvt.identificador", EnumConstTipoEventoESocial.ALTERACAO_DADOS_CADASTRAIS_COLABORADOR.getValue()), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.colaborador"), eq("tipoEvt.identificador", EnumConstTipoEventoESocial.ALTERACAO_CONTRATO_TRABALHO.getValue()), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(eq("tipoEvt.identificador", EnumConstTipoEventoESocial.AFASTAMENTO_TEMPORARIO.getValue()), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.colaborador"), eq("tipoEvt.identificador", EnumConstTipoEventoESocial.TRABALHADOR_SEM_VINC_EMPREGO_INICIO.getValue()), between("colaborador.dataAdmissao", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.emissaoAviso"), between("emissaoAviso.dataEmissaoAviso", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.convocacao"), between("convocacao.dataInicio", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.recisao"), between("recisao.dataAfastamento", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo))),
                and(isNotNull("preEvt.exclusaoEventos"), between("preEvt.dataInicioVal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)))
        ));

        // Each result row is an Object[] in the order count, identificador, codigo, descricao. The
        // count covers the root event's identificador within each event-type group.
        ProjectionList p = Projections.projectionList();
        p.add(Projections.count("identificador"));
        p.add(Projections.groupProperty("tipoEvt.identificador"));
        p.add(Projections.groupProperty("tipoEvt.codigo"));
        p.add(Projections.groupProperty("tipoEvt.descricao"));

        // Rows come back sorted by event type codigo in ascending order.
        c.addOrder(Order.asc("tipoEvt.codigo"));
        c.setProjection(p);
        return (List<Object[]>) c.list();
    }
}
