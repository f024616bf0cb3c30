/*
 * Queries Reinf pre-events by company, environment and event type in three ways: pre-events not
 * yet tied to an event, the sent events behind them, and every pre-event of a company group in one
 * environment. The period-aware methods build a JPA criteria query in the same order. They
 * inner-join the pre-event's company, environment and type, add a period predicate chosen by the
 * event type code, then add the common filters and apply optional paging. Each event type reaches
 * its period through a different association, so a switch picks the join and the comparison.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Query;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfPreEventoImpl extends DaoGenericEntityImpl<ReinfPreEvento, Long> {

    /**
     * Criteria form with no period or paging: it returns pre-events with no reinfEvento that match
     * the given company, environment and type entities.
     */
    public List<ReinfPreEvento> getPreEventosNaoEnviados(
            Empresa empresa,
            ReinfIdentificacaoAmbiente tipoAmbiente,
            TipoEventoReinf tipoEvento
    ) {
        return toList(restrictions(
                isNull("reinfEvento"),
                eq("empresa", empresa),
                eq("tipoAmbiente", tipoAmbiente),
                eq("tipoEventoReinf", tipoEvento)
        ));

    }

    /**
     * Same selection as the overload above, narrowed to one period and optionally paged. Company,
     * environment and type are matched through inner joins by their identificador, so a null
     * argument makes the getIdentificador call throw NullPointerException.
     */
    public List<ReinfPreEvento> getPreEventosNaoEnviados(
            Empresa empresa,
            ReinfIdentificacaoAmbiente tipoAmbiente,
            TipoEventoReinf tipoEvento,
            Date periodo,
            Pageable page
    ) {
        CriteriaBuilder builder = criteriaBuilder(ReinfPreEvento.class);
        CriteriaQuery crit = builder.createQuery();

        // The predicates collected here are combined with AND when passed to where.
        List<Predicate> exps = new LinkedList<>();

        Root fromReinfPreEvento = crit.from(ReinfPreEvento.class);

        Join jEmpresa = fromReinfPreEvento.join("empresa", JoinType.INNER);
        Join jReinfIdentificacaoAmbiente = fromReinfPreEvento.join("tipoAmbiente", JoinType.INNER);
        Join jTipoEventoReinf = fromReinfPreEvento.join("tipoEventoReinf", JoinType.INNER);

        // Maps the type's codigo to the enum that drives the switch; if get yields null, switching
        // on it throws NullPointerException.
        EnumConstTipoEventoReinf tipo = EnumConstTipoEventoReinf.get(tipoEvento.getCodigo());

        // Chooses the period predicate for each type; a type not listed falls to default, gets no
        // period filter and so matches any period.
        switch (tipo) {
            // These four types share one shape: the item association is inner-joined, then its
            // apuracaoReinf, and that periodo must equal the given date.
            case R2010:
            case R2020:
            case R4010:
            case R4040:
                Join itemJoin;
                String path;
                // Picks the item association for the type; the default cannot be reached because
                // the outer case admits only these four.
                switch (tipo) {
                    case R2010:
                        path = "itemReinf2010";
                        break;
                    case R2020:
                        path = "itemReinf2020";
                        break;
                    case R4010:
                        path = "itemReinf4010";
                        break;
                    case R4040:
                        path = "itemReinf4040";
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + tipo);
                }
                // The inner joins drop pre-events that have no item or no apuracao, so only
                // pre-events with a matching apuracao period remain.
                itemJoin = fromReinfPreEvento.join(path, JoinType.INNER);
                Join apuracaoJoin = itemJoin.join("apuracaoReinf", JoinType.INNER);
                exps.add(builder.equal((Expression) apuracaoJoin.get("periodo"), periodo));
                break;
            // R4020 requires an identified item whose apuracaoReinf period matches, and also
            // checks unidentified items through left joins.
            case R4020:
                Join item4020 = fromReinfPreEvento.join("itemReinf4020", JoinType.INNER);
                Join apuracao4020 = item4020.join("apuracaoReinf", JoinType.INNER);
                exps.add(builder.equal((Expression) apuracao4020.get("periodo"), periodo));
                // The left joins keep a pre-event that has no itemReinfNaoId, because the missing
                // row yields a null periodo that passes the isNull branch. When such an item
                // exists, its apuracao period must be null or equal to periodo.
                Join item4020NI = fromReinfPreEvento.join("itemReinfNaoId", JoinType.LEFT);
                Join apuracao4020NI = item4020NI.join("apuracao", JoinType.LEFT);
                exps.add(builder.or(
                        builder.isNull((Expression) apuracao4020NI.get("periodo")),
                        builder.equal((Expression) apuracao4020NI.get("periodo"), periodo)
                ));
                break;
            // R1000 requires the linked r1000 record's inicioValidade to equal periodo exactly.
            case R1000:
                Join r1000 = fromReinfPreEvento.join("r1000", JoinType.INNER);
                exps.add(builder.equal((Expression) r1000.get("inicioValidade"), periodo));
                break;
            case R1070:
                Join r1070 = fromReinfPreEvento.join("r1070", JoinType.INNER);
                // The validity range holds yyyy-MM texts, so periodo is compared as one. It must fall
                // in the inclusive range; a null fimValidade leaves the range open-ended.
                String competencia = new SimpleDateFormat("yyyy-MM").format(periodo);
                // String between orders yyyy-MM texts by date because year and month are
                // fixed-width and zero-padded; competencia is formatted in the JVM's default time
                // zone.
                exps.add(builder.between(
                        builder.literal(competencia),
                        (Expression) r1070.get("inicioValidade"),
                        builder.coalesce((Expression) r1070.get("fimValidade"), competencia)
                ));
                break;
            // R2060 and R2099 compare the periodo field of their own linked record directly.
            case R2060:
                Join r2060 = fromReinfPreEvento.join("r2060", JoinType.INNER);
                exps.add(builder.equal((Expression) r2060.get("periodo"), periodo));
                break;
            case R2099:
                Join r2099 = fromReinfPreEvento.join("r2099", JoinType.INNER);
                exps.add(builder.equal((Expression) r2099.get("periodo"), periodo));
                break;
            // These three types compare the joined reinfEvento's dataGeracao with periodo.
            case R9000:
            case R2098:
            case R4099:
                Join eventoJoin = fromReinfPreEvento.join("reinfEvento", JoinType.INNER);
                exps.add(builder.equal((Expression) eventoJoin.get("dataGeracao"), periodo));
                break;
            default:
                break;
        }
        // Only pre-events not yet linked to a reinfEvento count as not sent.
        exps.add(builder.isNull((Expression) fromReinfPreEvento.get("reinfEvento")));
        // Company, environment and type are compared on the joined rows' identificador, not by
        // entity equality.
        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), empresa.getIdentificador()));
        exps.add(builder.equal((Expression) jReinfIdentificacaoAmbiente.get("identificador"), tipoAmbiente.getIdentificador()));
        exps.add(builder.equal((Expression) jTipoEventoReinf.get("identificador"), tipoEvento.getIdentificador()));

        // Selects the root itself, so the results are ReinfPreEvento instances.
        crit.select(fromReinfPreEvento);

        crit.where(exps.toArray(new Predicate[0]));

        TypedQuery<ReinfPreEvento> query = getEntityManager().createQuery(crit);
        // When ToolMethods.isNotNull accepts page, the query starts at pageNumber times pageSize.
        // Pageable numbers pages from zero, so page 0 starts at row 0, and page 2 of size 50
        // starts at row 100 and returns at most 50.
        if (ToolMethods.isNotNull(page)) {
            query.setMaxResults(page.getPageSize());
            query.setFirstResult(page.getPageNumber() * page.getPageSize());
        }

        return query.getResultList();
    }

    /**
     * Returns the ReinfEvento rows behind sent pre-events of the given company, environment, type
     * and period. A sent pre-event has an event with an nrRecibo and status 0, and its own
     * tipoEvento equals the inclusion value. The period switch follows getPreEventosNaoEnviados,
     * except that unlisted types throw instead of skipping the filter.
     */
    public List<ReinfEvento> findEventosGeradosEnviados(
            Empresa logedEmpresa,
            ReinfIdentificacaoAmbiente ambiente,
            TipoEventoReinf tipoEvento,
            Date periodo,
            Pageable page
    ) {
        CriteriaBuilder builder = criteriaBuilder(ReinfPreEvento.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        Root fromReinfPreEvento = crit.from(ReinfPreEvento.class);
        // This inner join drops pre-events without an event and supplies the entity that is
        // selected.
        Join jReinfEvento = fromReinfPreEvento.join("reinfEvento", JoinType.INNER);
        Join jEmpresa = fromReinfPreEvento.join("empresa", JoinType.INNER);
        Join jReinfIdentificacaoAmbiente = fromReinfPreEvento.join("tipoAmbiente", JoinType.INNER);
        Join jTipoEventoReinf = fromReinfPreEvento.join("tipoEventoReinf", JoinType.INNER);

        EnumConstTipoEventoReinf tipo = EnumConstTipoEventoReinf.get(tipoEvento.getCodigo());

        switch (tipo) {
            case R2010:
            case R2020:
            case R4010:
            case R4040:
                Join itemJoin;
                String path;
                switch (tipo) {
                    case R2010:
                        path = "itemReinf2010";
                        break;
                    case R2020:
                        path = "itemReinf2020";
                        break;
                    case R4010:
                        path = "itemReinf4010";
                        break;
                    case R4040:
                        path = "itemReinf4040";
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + tipo);
                }
                itemJoin = fromReinfPreEvento.join(path, JoinType.INNER);
                Join apuracaoJoin = itemJoin.join("apuracaoReinf", JoinType.INNER);
                exps.add(builder.equal((Expression) apuracaoJoin.get("periodo"), periodo));
                break;
            case R4020:
                Join item4020 = fromReinfPreEvento.join("itemReinf4020", JoinType.INNER);
                Join apuracao4020 = item4020.join("apuracaoReinf", JoinType.INNER);
                exps.add(builder.equal((Expression) apuracao4020.get("periodo"), periodo));
                Join item4020NI = fromReinfPreEvento.join("itemReinfNaoId", JoinType.LEFT);
                Join apuracao4020NI = item4020NI.join("apuracao", JoinType.LEFT);
                exps.add(builder.or(
                        builder.isNull((Expression) apuracao4020NI.get("periodo")),
                        builder.equal((Expression) apuracao4020NI.get("periodo"), periodo)
                ));
                break;
            case R1000:
                Join r1000 = fromReinfPreEvento.join("r1000", JoinType.INNER);
                exps.add(builder.equal((Expression) r1000.get("inicioValidade"), periodo));
                break;
            case R1070:
                Join r1070 = fromReinfPreEvento.join("r1070", JoinType.INNER);
                exps.add(builder.between(
                        builder.literal(periodo),
                        (Expression) r1070.get("inicioValidade"),
                        (Expression) r1070.get("fimValidade")
                ));
                break;
            case R2060:
                Join r2060 = fromReinfPreEvento.join("r2060", JoinType.INNER);
                exps.add(builder.equal((Expression) r2060.get("periodo"), periodo));
                break;
            case R2099:
                Join r2099 = fromReinfPreEvento.join("r2099", JoinType.INNER);
                exps.add(builder.equal((Expression) r2099.get("periodo"), periodo));
                break;
            case R9000:
            case R2098:
            case R4099:
                Join eventoJoin = fromReinfPreEvento.join("reinfEvento", JoinType.INNER);
                exps.add(builder.equal((Expression) eventoJoin.get("dataGeracao"), periodo));
                break;
            default:
                // Any type not handled above stops with an ExceptionRuntimeBase carrying code
                // E.ERP.2007.001 instead of running a query without a period filter.
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2007.001"));
        }
        exps.add(builder.isNotNull((Expression) jReinfEvento.get("nrRecibo")));
        exps.add(builder.equal((Expression) jEmpresa.get("identificador"), logedEmpresa.getIdentificador()));
        exps.add(builder.equal((Expression) jReinfIdentificacaoAmbiente.get("identificador"), ambiente.getIdentificador()));
        exps.add(builder.equal((Expression) jTipoEventoReinf.get("identificador"), tipoEvento.getIdentificador()));
        // Only inclusion pre-events qualify, and the value goes through Short.valueOf so it is
        // compared as a Short.
        exps.add(builder.equal((Expression) fromReinfPreEvento.get("tipoEvento"), Short.valueOf(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.getValue())));
        // Status 0 plus a non-null nrRecibo is the same sent condition that
        // DaoReinfEventoImpl.findEventosGeradosEnviados uses.
        exps.add(builder.equal((Expression) jReinfEvento.get("status"), Long.valueOf(0L)));

        // Selects the joined reinfEvento, so the query returns events rather than pre-events.
        crit.select(jReinfEvento);
        crit.where(exps.toArray(Predicate[]::new));

        TypedQuery<ReinfEvento> query = getEntityManager().createQuery(crit);
        // Paging works as in getPreEventosNaoEnviados, starting at pageNumber times pageSize.
        if (ToolMethods.isNotNull(page)) {
            query.setMaxResults(page.getPageSize());
            query.setFirstResult(page.getPageNumber() * page.getPageSize());
        }

        return query.getResultList();
    }

    /**
     * HQL that lists every pre-event whose company belongs to the given group and whose
     * environment is the given one, with no sent-state or period filter; distinct removes repeated
     * rows.
     */
    public List<ReinfPreEvento> findTodosEventosProducaoRestrita(
            GrupoEmpresa grupoEmpresa,
            ReinfIdentificacaoAmbiente tipoAmbiente
    ) {
        String query = "select distinct m from ReinfPreEvento m "
                + " where m.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + "and m.tipoAmbiente = :tipoAmbiente";
        Query q = query(query);
        q.setEntity("grupoEmpresa", grupoEmpresa);
        q.setEntity("tipoAmbiente", tipoAmbiente);
        return q.list();
    }

}
