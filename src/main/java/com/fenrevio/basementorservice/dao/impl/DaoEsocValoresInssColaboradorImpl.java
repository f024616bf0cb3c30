/*
 * Loads EsocValoresInssColaborador rows for one company group and period whose events are of the
 * remuneration or dismissal type and carry the SIM production flag. The single method joins each
 * row to its event, pre-event, event type and company data in the outer query. It then uses a
 * correlated subquery to look for a rectifying event for the same receipt, which decides whether
 * rows with a later event are kept. Results are ordered by totalInssEsocial, largest first.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstTipoEventoESocial;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValoresInssColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocValoresInssColaboradorImpl extends DaoGenericEntityImpl<EsocValoresInssColaborador, java.lang.Long> {

    public List<EsocValoresInssColaborador> findValores(GrupoEmpresa grupo, Date periodo) {
        CriteriaBuilder builder = criteriaBuilder(EsocValoresInssColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root root = crit.from(EsocValoresInssColaborador.class);
        Join jEsocEvento = root.join("esocEvento", JoinType.INNER);
        Join jPreEvento = jEsocEvento.join("preEvento", JoinType.INNER);
        Join jTipoEventoESoc = jPreEvento.join("tipoEventoEsocial", JoinType.INNER);
        Join jEmpresa = jPreEvento.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        // The inclusive bounds are the ones ToolDate derives from periodo.
        exps.add(builder.between(root.get("periodoApuracao"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        exps.add(builder.or(builder.equal(jTipoEventoESoc.get("identificador"), Long.valueOf(EnumConstTipoEventoESocial.REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL.getValue())),
                builder.equal(jTipoEventoESoc.get("identificador"), Long.valueOf(EnumConstTipoEventoESocial.DESLIGAMENTO.getValue()))));
        exps.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        exps.add(builder.equal(jPreEvento.get("eventoProdRestritaProducao"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));

        // Looks for a rectification: an event whose pre-event is flagged eventoRetificacao SIM,
        // belongs to the same group and has the outer row's event type.
        Subquery subquery = crit.subquery(EsocEvento.class);
        Root fromEsocEvento = subquery.from(EsocEvento.class);
        List<Predicate> expsSub = new LinkedList<>();

        Join jSubPreEvento = fromEsocEvento.join("preEvento", JoinType.INNER);
        Join jSubEmpresa = jSubPreEvento.join("empresa", JoinType.INNER);
        Join jSubEmpresaDados = jSubEmpresa.join("empresaDados", JoinType.INNER);
        Join jTipoEvtESocial = jSubPreEvento.join("tipoEventoEsocial", JoinType.INNER);

        expsSub.add(builder.equal(jSubPreEvento.get("eventoRetificacao"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        expsSub.add(builder.equal(jSubEmpresaDados.get("grupoEmpresa"), grupo));
        expsSub.add(builder.or(builder.equal(jTipoEvtESocial.get("identificador"), Long.valueOf(EnumConstTipoEventoESocial.REMUNERACAO_TRABALHADOR_VINC_REGIME_GERAL_PREV_SOCIAL.getValue())),
                builder.equal(jTipoEvtESocial.get("identificador"), Long.valueOf(EnumConstTipoEventoESocial.DESLIGAMENTO.getValue()))));
        // Ties the subquery to the outer row's event type, so a dismissal rectification cannot
        // count against a remuneration row, or the reverse.
        expsSub.add(builder.equal(jSubPreEvento.get("tipoEventoEsocial"), jPreEvento.get("tipoEventoEsocial")));
        expsSub.add(builder.equal(jSubPreEvento.get("eventoProdRestritaProducao"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        // Receipt correlation: the outer event's nrRecibo must be the receipt named in
        // numeroReciboRetificado.
        expsSub.add(builder.equal(jSubPreEvento.get("numeroReciboRetificado"), jEsocEvento.get("nrRecibo")));

        subquery.where(expsSub.toArray(new Predicate[0]));
        // Grouping does not change the EXISTS test below, which only checks whether any row comes
        // back.
        subquery.groupBy(fromEsocEvento.get("identificador"));
        subquery.select(fromEsocEvento);

        // A row is kept when its pre-event has no eventoPosterior, or when no rectifying event
        // exists for its receipt. For example, an event with nrRecibo R and an eventoPosterior set
        // is dropped only if some matching event has numeroReciboRetificado R, and is kept
        // otherwise.
        exps.add(builder.or(builder.isNull(jPreEvento.get("eventoPosterior")), builder.not(builder.exists(subquery))));

        crit.select(root);
        // Rows with the largest totalInssEsocial come first, and ties have no defined order.
        crit.orderBy(builder.desc(root.get("totalInssEsocial")));
        crit.where(exps.toArray(new Predicate[0]));

        return getEntityManager().createQuery(crit).getResultList();
    }
}
