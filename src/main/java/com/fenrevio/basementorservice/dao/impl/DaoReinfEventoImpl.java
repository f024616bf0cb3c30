/*
 * Lists Reinf events for a company, environment and event type, split by whether they were sent.
 * Both queries alias the event's preEvento as p, so the company, environment and type filters
 * reach the pre-event's fields. Hibernate's createAlias defaults to an inner join, so events
 * without a pre-event never appear.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfEventoImpl extends DaoGenericEntityImpl<ReinfEvento, Long> {

    /**
     * An event counts as not sent when it has no nrRecibo and its status is anything other than 0.
     */
    public List<ReinfEvento> findEventosGeradosNaoEnviados(
            Empresa logedEmpresa,
            ReinfIdentificacaoAmbiente ambiente,
            TipoEventoReinf tipoEvento
    ) {
        Criteria crit = criteria();
        crit.createAlias("preEvento", "p");
        return toList(restrictions(
                crit,
                eq("p.empresa", logedEmpresa),
                isNull("nrRecibo"),
                eq("p.tipoAmbiente", ambiente),
                eq("p.tipoEventoReinf", tipoEvento),
                notEqual("status", 0L)
        ));
    }

    /**
     * An event counts as sent when it has an nrRecibo and status 0, and its pre-event's tipoEvento
     * equals the inclusion value.
     */
    public List<ReinfEvento> findEventosGeradosEnviados(
            Empresa logedEmpresa,
            ReinfIdentificacaoAmbiente ambiente,
            TipoEventoReinf tipoEvento
    ) {
        Criteria crit = criteria();
        crit.createAlias("preEvento", "p");
        return toList(restrictions(
                crit,
                eq("p.empresa", logedEmpresa),
                isNotNull("nrRecibo"),
                eq("p.tipoAmbiente", ambiente),
                eq("p.tipoEventoReinf", tipoEvento),
                eq("p.tipoEvento", EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value),
                eq("status", 0L)
        ));
    }
}
