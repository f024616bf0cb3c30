/*
 * Saves three records for a new company: a pre-event with no event, an event with the success
 * status, and a pre-event linked to that event. findEventosNaoEnviados for the company group must
 * return only the first pre-event.
 */
package com.fenrevio.basementorservice.service.impl.esocpreevento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.esocial.EnumConstESocialStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocEvento;
import com.fenrevio.basementor.model.vo.EsocPreEvento;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * eSocial pre-events not yet sent: those with no event yet and those whose event was not
 * accepted; an accepted one is left out.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEsocPreEventoImplTest {

    @Autowired
    ServiceEsocPreEventoImpl service;

    @Test
    void preEventWithoutEventIsNotSentYet() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EsocPreEvento semEvento = new EsocPreEvento();
        semEvento.setEmpresa(empresa);
        EsocEvento aceito = new EsocEvento();
        // The status comes from EnumConstESocialStatus.STATUS_SUCESSO, and the assertions below
        // require it to keep this pre-event out of the result.
        aceito.setStatus(EnumConstESocialStatus.STATUS_SUCESSO.getEnumId());
        EsocPreEvento enviado = new EsocPreEvento();
        enviado.setEmpresa(empresa);
        enviado.setEsocEvento(aceito);
        // The event is saved before the pre-event that references it, in the order the objects are
        // passed.
        FixturesGestao.save(semEvento, aceito, enviado);

        // The query runs inside FixturesGestao.tx. The new company's group limits it to this
        // test's records, so the count of 1 is not disturbed by other data.
        List<EsocPreEvento> naoEnviados = FixturesGestao.tx(() -> service.findEventosNaoEnviados(empresa.getGrupoEmpresa(), null));
        assertEquals(1, naoEnviados.size());
        assertEquals(semEvento.getIdentificador(), naoEnviados.get(0).getIdentificador());
    }
}
