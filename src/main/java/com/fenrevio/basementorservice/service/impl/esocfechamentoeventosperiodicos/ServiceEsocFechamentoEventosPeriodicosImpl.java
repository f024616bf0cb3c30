/*
 * Spring service for EsocFechamentoEventosPeriodicos that attaches eSocial pre-events to a closing
 * record, on top of the inherited generic entity operations. buildEsocEventos fills a missing or
 * empty pre-event list with two entries built by HelperEsocPreEvento, one for each production
 * setting. The beforeSave override sets each pre-event's back-reference to the record. Because
 * beforeSave iterates the list without a null check, a record whose list was never set must go
 * through buildEsocEventos first.
 */
package com.fenrevio.basementorservice.service.impl.esocfechamentoeventosperiodicos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocFechamentoEventosPeriodicos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorservice.dao.impl.DaoEsocFechamentoEventosPeriodicosImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocFechamentoEventosPeriodicosImpl extends ServiceGenericEntityImpl
        <EsocFechamentoEventosPeriodicos, Long, DaoEsocFechamentoEventosPeriodicosImpl> {

    @Autowired
    HelperEsocPreEvento helper;

    @Autowired
    public ServiceEsocFechamentoEventosPeriodicosImpl(DaoEsocFechamentoEventosPeriodicosImpl dao) {
        super(dao);
    }

    @Override
    public EsocFechamentoEventosPeriodicos beforeSave(EsocFechamentoEventosPeriodicos aux) {
        // A null list makes this throw a NullPointerException, while an empty list passes through
        // unchanged.
        aux.getPreEventosEsocial().forEach(i -> i.setFechamentoEventos(aux));
        return aux;
    }

    public void buildEsocEventos(EsocFechamentoEventosPeriodicos vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        // A non-empty list is left untouched, so calling this twice never duplicates the two
        // events.
        if (vo.getPreEventosEsocial() == null || vo.getPreEventosEsocial().isEmpty()) {
            vo.setPreEventosEsocial(new ArrayList<>());
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        }
    }
}
