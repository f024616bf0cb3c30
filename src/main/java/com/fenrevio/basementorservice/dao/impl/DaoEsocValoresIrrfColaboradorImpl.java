/*
 * Loads collaborators' IRRF values for one company group and period. Only values whose eSocial
 * event is a production-environment event, and has not been rectified, are kept. A JPA criteria
 * query walks from each value through its event, pre-event, company and company data. A correlated
 * NOT EXISTS subquery reuses the outer event and pre-event joins to find rectifications.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.centraleventos.EnumConstTipoBuscaIrrf;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocValoresIrrfColaborador;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocValoresIrrfColaboradorImpl extends DaoGenericEntityImpl<EsocValoresIrrfColaborador, Long> {

    /**
     * With tipoBusca IRRF_RETIDO, only values with totalDescontado above zero are returned. Other
     * types add no amount filter.
     */
    public List<EsocValoresIrrfColaborador> findValores(GrupoEmpresa grupo, Date periodo, EnumConstTipoBuscaIrrf tipoBusca) {
        CriteriaBuilder builder = criteriaBuilder(EsocValoresIrrfColaborador.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();

        // All joins are inner, so a value whose event lacks a pre-event, company or company data
        // is never returned.
        Root root = crit.from(EsocValoresIrrfColaborador.class);
        Join jEsocEvento = root.join("esocEvento", JoinType.INNER);
        Join jPPreEvento = jEsocEvento.join("preEvento", JoinType.INNER);
        Join jPEmpresa = jPPreEvento.join("empresa", JoinType.INNER);
        Join jPEmpresaDados = jPEmpresa.join("empresaDados", JoinType.INNER);

        // ToolDate derives both bounds from periodo, and between includes both ends.
        exps.add(builder.between(root.get("periodoApuracao"), ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        exps.add(builder.equal(jPPreEvento.get("eventoProdRestritaProducao"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(builder.equal(jPEmpresaDados.get("grupoEmpresa"), grupo));

        if (ToolMethods.isEquals(tipoBusca, EnumConstTipoBuscaIrrf.IRRF_RETIDO)) {
            exps.add(builder.greaterThan(root.get("totalDescontado"), 0d));
        }

        // Exclui eventos que possuem retificacao
        Subquery subquery = crit.subquery(EsocEvento.class);
        Root fromEsocEvento = subquery.from(EsocEvento.class);
        List<Predicate> expsSub = new LinkedList<>();

        // The subquery builds its own join chain from the candidate rectifying event, so its group
        // and environment checks apply to that event and not to the outer rows.
        Join jPreEvento = fromEsocEvento.join("preEvento", JoinType.INNER);
        Join jEmpresa = jPreEvento.join("empresa", JoinType.INNER);
        Join jEmpresaDados = jEmpresa.join("empresaDados", JoinType.INNER);

        expsSub.add(builder.equal(jPreEvento.get("eventoRetificacao"), EnumConstantsMentorSimNao.SIM.getValue()));
        expsSub.add(builder.equal(jEmpresaDados.get("grupoEmpresa"), grupo));
        expsSub.add(builder.equal(jPreEvento.get("tipoEventoEsocial"), jPPreEvento.get("tipoEventoEsocial")));
        expsSub.add(builder.equal(jPreEvento.get("eventoProdRestritaProducao"), EnumConstantsMentorSimNao.SIM.getValue()));
        // These two conditions tie the subquery to the outer row. A rectification counts only when
        // it has the same eSocial event type and names the outer event's nrRecibo as the receipt
        // it corrects. For example, a value whose event has receipt R is dropped once a rectifying
        // production event with numeroReciboRetificado R exists in the group.
        expsSub.add(builder.equal(jPreEvento.get("numeroReciboRetificado"), jEsocEvento.get("nrRecibo")));

        subquery.where(expsSub.toArray(new Predicate[0]));
        subquery.groupBy(fromEsocEvento.get("identificador"));
        subquery.select(fromEsocEvento);

        exps.add(builder.not(builder.exists(subquery)));

        crit.select(root);
        crit.where(exps.toArray(new Predicate[0]));

        return getEntityManager().createQuery(crit).getResultList();
    }

}
