/*
 * Queries and updates EsocPreEvento rows, the records that precede generated eSocial events.
 * Several methods use Hibernate Criteria built from helpers inherited from the generic DAO
 * (criteria, eq, isNull, or, and, notEqual). These methods find pre-events not yet generated,
 * pre-events linked to a given source record, and pre-events still pending submission for a
 * company group. getMovimentacaoTrabalhista instead builds a JPA CriteriaQuery and runs it on the
 * entity manager to list a collaborator's successfully processed production events.
 * atualizarEventoPosterior is the only write, a bulk HQL update that detaches other pre-events
 * from a given one.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocCondicoesAmbientaisTrabalho;
import com.fenrevio.basementor.model.vo.EsocExameToxicologico;
import com.fenrevio.basementor.model.vo.EsocMonitoramentoSaude;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.EsocReaberturaEventos;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementor.model.vo.TabelaProcessosEsoc;
import com.fenrevio.basementor.model.vo.TipoEventoEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocPreEventoImpl extends DaoGenericEntityImpl<EsocPreEvento, Long> {

    /**
     * Returns pre-events for one company and event type that have no eSocial event yet (esocEvento
     * is null), filtered by the production flag that matches the environment.
     */
    public List<EsocPreEvento> findEventosNaoGerados(Empresa empresa,
                                                     TipoEventoEsocial tp,
                                                     IdentificacaoAmbienteEsocial ambiente) {
        // Environment code "1" selects rows flagged EVENTO_PRODUCAO, and any other code, for
        // example "2", selects EVENTO_PRODUCAO_TESTE. A null ambiente or a null code throws
        // NullPointerException here, before any query runs.
        if (ambiente.getCodigo().equals("1")) {
            return this.toList(restrictions(
                    criteria(),
                    isNull("esocEvento"),
                    eq("empresa", empresa),
                    eq("tipoEventoEsocial", tp),
                    eq("eventoProdRestritaProducao", EnumConstEventoProducao.EVENTO_PRODUCAO.getEnumId())));
        } else {
            return this.toList(restrictions(
                    criteria(),
                    isNull("esocEvento"),
                    eq("empresa", empresa),
                    eq("tipoEventoEsocial", tp),
                    eq("eventoProdRestritaProducao", EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getEnumId())));
        }
    }

    /**
     * createAlias makes an inner join, so only pre-events linked to a processo trabalhista whose
     * identificador equals proc's are returned. A null proc throws when getIdentificador is
     * called, before the query runs.
     */
    public List<EsocPreEvento> getEventosProcessoTrabalhista(EsocProcessoTrabalhista proc) {
        Criteria c = criteria();
        c.createAlias("processoTrabalhista", "proc");
        c.add(eq("proc.identificador", proc.getIdentificador()));
        return c.list();
    }

    /**
     * Uses the same alias-and-identificador pattern as the other getEventos methods, here on the
     * condicoes association, so unlinked pre-events are excluded.
     */
    public List<EsocPreEvento> getEventosCondicoesAmbTrabalho(EsocCondicoesAmbientaisTrabalho vo) {

        Criteria c = criteria();

        c.createAlias("condicoes", "cat");

        c.add(eq("cat.identificador", vo.getIdentificador()));

        return c.list();
    }

    /**
     * Matches pre-events through an inner join on monitoramento by the given record's
     * identificador.
     */
    public List<EsocPreEvento> getEventosMonitoramentoSaude(EsocMonitoramentoSaude vo) {

        Criteria c = criteria();

        c.createAlias("monitoramento", "mon");

        c.add(eq("mon.identificador", vo.getIdentificador()));

        return c.list();
    }

    /**
     * Matches pre-events through an inner join on reaberturaEventos by the given record's
     * identificador.
     */
    public List<EsocPreEvento> getEventosReaberturaEvt(EsocReaberturaEventos vo) {

        Criteria c = criteria();
        c.createAlias("reaberturaEventos", "re");
        c.add(eq("re.identificador", vo.getIdentificador()));
        return c.list();
    }

    /**
     * Matches pre-events through an inner join on tabelaProcesso by the given record's
     * identificador.
     */
    public List<EsocPreEvento> getEventosTabelaProcessos(TabelaProcessosEsoc vo) {

        Criteria c = criteria();
        c.createAlias("tabelaProcesso", "tp");
        c.add(eq("tp.identificador", vo.getIdentificador()));
        return c.list();
    }

    /**
     * Runs a bulk HQL update that sets eventoPosterior to null on every pre-event that points at
     * e, so none keeps a reference to it. Because this is a bulk statement, entities already
     * loaded in the session are not changed and still hold the old value.
     */
    public void atualizarEventoPosterior(EsocPreEvento e) {

        Query query = query("update EsocPreEvento e set e.eventoPosterior = null where e.eventoPosterior = :e");
        query.setParameter("e", e);
        query.executeUpdate();
    }

    /**
     * Matches pre-events through an inner join on exameToxicologico by the given record's
     * identificador.
     */
    public List<EsocPreEvento> getEventosExameToxicologico(EsocExameToxicologico vo) {

        Criteria c = criteria();
        c.createAlias("exameToxicologico", "e");

        c.add(eq("e.identificador", vo.getIdentificador()));

        return c.list();
    }

    /**
     * Lists pre-events still to be sent for every company whose empresaDados belongs to the given
     * group, optionally narrowed to one event type.
     */
    public List<EsocPreEvento> findEventosNaoEnviados(GrupoEmpresa grupo, TipoEventoEsocial tipoEventoEsocial) {

        Criteria c = criteria();
        // The left outer join keeps pre-events with no event, which the isNull branch below then
        // accepts. An inner join would silently drop them.
        c.createAlias("esocEvento", "evt", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
        // These two aliases are inner joins, so pre-events lacking a company or company data never
        // appear.
        c.createAlias("empresa", "emp");
        c.createAlias("emp.empresaDados", "empDados");
        // A null type skips this filter, so pending pre-events of every type are returned.
        if (tipoEventoEsocial != null) {
            c.add(eq("tipoEventoEsocial", tipoEventoEsocial));
        }
        // A pre-event counts as pending when it has no event yet, or when its event's status is
        // neither success nor success with warning.
        c.add(or(isNull("esocEvento"),
                and(notEqual("evt.status", EnumConstESocialStatus.STATUS_SUCESSO.getValue()),
                        notEqual("evt.status", EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getValue()))));
        c.add(eq("empDados.grupoEmpresa", grupo));
        return c.list();
    }

    /**
     * Lists production pre-events whose eSocial event succeeded, possibly with a warning, and that
     * are tied to the collaborator id through any of several source records.
     */
    public List<EsocPreEvento> getMovimentacaoTrabalhista(Long idColaborador) {
        // Both checked and unchecked failures end up wrapped in IllegalStateException.
        try {
            CriteriaBuilder builder = criteriaBuilder(EsocPreEvento.class);
            CriteriaQuery crit = builder.createQuery();

            List<Predicate> exps = new LinkedList<>();
            Root fromEsocPreEvento = crit.from(EsocPreEvento.class);
            // The inner join leaves out pre-events without an event.
            Join jEsocEvento = fromEsocPreEvento.join("esocEvento",
                    JoinType.INNER);
            // The source-record joins are left joins, so a pre-event reached through only one of
            // them is still returned.
            Join jAfastamentoColaborador = fromEsocPreEvento.join("afastamentoColaborador",
                    JoinType.LEFT);
            Join jRecisao = fromEsocPreEvento.join("recisao",
                    JoinType.LEFT);
            Join jEmissaoAviso = fromEsocPreEvento.join("emissaoAviso",
                    JoinType.LEFT);
            Join jFeriasColaborador = fromEsocPreEvento.join("feriasColaborador",
                    JoinType.LEFT);
            Join jPeriodoAqFeriasColab = jFeriasColaborador.join("periodoAqFeriasColab",
                    JoinType.LEFT);
            Join jColaboradorPeriodoAq = jPeriodoAqFeriasColab.join("colaborador",
                    JoinType.LEFT);
            Join jTransferenciaColaborador = fromEsocPreEvento.join("transferenciaColaborador",
                    JoinType.LEFT);
            Join jConvocacao = fromEsocPreEvento.join("convocacao",
                    JoinType.LEFT);

            crit.select(fromEsocPreEvento);

            // Only pre-events flagged EVENTO_PRODUCAO are included.
            exps.add(
                    builder.equal((Expression) fromEsocPreEvento.get("eventoProdRestritaProducao"),
                            EnumConstEventoProducao.EVENTO_PRODUCAO.getEnumId())
            );
            exps.add(
                    builder.isNotNull(
                            (Expression) fromEsocPreEvento.get("esocEvento")
                    )
            );
            // The event status must equal either the success id or the success-with-warning id.
            Predicate status = builder.or(
                    builder.equal((Expression) jEsocEvento.get("status"),
                            EnumConstESocialStatus.STATUS_SUCESSO.getEnumId()
                    ),
                    builder.equal(
                            (Expression) jEsocEvento.get("status"),
                            EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA.getEnumId()
                    )
            );

            exps.add(status);

            // the collaborator may be linked through any of the event's source records
            Predicate colaboradorCondition = builder.or(
                    builder.equal(jColaboradorPeriodoAq, idColaborador),
                    builder.equal((Expression) jAfastamentoColaborador.get("colaborador"), idColaborador),
                    builder.equal((Expression) jRecisao.get("colaborador"), idColaborador),
                    builder.equal((Expression) jEmissaoAviso.get("colaborador"), idColaborador),
                    builder.equal((Expression) fromEsocPreEvento.get("colaborador"), idColaborador),
                    builder.equal((Expression) jTransferenciaColaborador.get("colaborador"), idColaborador),
                    builder.equal((Expression) jConvocacao.get("colaborador"), idColaborador)
            );

            exps.add(colaboradorCondition);

            // JPA combines all the collected where predicates with AND.
            crit.where(exps.toArray(new Predicate[]{}));
            return getEntityManager().createQuery(crit).getResultList();
        } catch (Exception e) {
            // Any exception while building or running the query is propagated to the caller.
            throw new IllegalStateException(e);
        }
    }

}
