/*
 * Tests how the Reinf event service separates the events of one company, environment and event
 * type. The helper saves a pre-event and an event with a given receipt and status. The test saves
 * one event with a receipt and status 0, one without a receipt and status 1, and a third like the
 * second for another company, then expects each query to return exactly one event, its own.
 */
package com.fenrevio.basementorservice.service.impl.reinfevento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.reinfidentificacaoambiente.ServiceReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.service.impl.reinfpreevento.ServiceReinfPreEventoImpl;
import com.fenrevio.basementorservice.service.impl.tipoeventoreinf.ServiceTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Reinf records: the events of a company, environment and event type are told apart as
 * generated and not sent (no receipt, not accepted) or sent (receipt, accepted inclusions).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceReinfEventoImplTest {

    @Autowired
    ServiceReinfEventoImpl serviceEvento;

    @Autowired
    ServiceReinfPreEventoImpl servicePreEvento;

    @Autowired
    ServiceReinfIdentificacaoAmbienteImpl serviceAmbiente;

    @Autowired
    ServiceTipoEventoReinfImpl serviceTipoEvento;

    /**
     * Saves a pre-event of the given company, environment and type with event kind 0, then an
     * event under it with the given receipt and status; either may be null.
     */
    ReinfEvento evento(Empresa empresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipo, String recibo, Long status) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setEmpresa(empresa);
        pre.setTipoAmbiente(ambiente);
        pre.setTipoEventoReinf(tipo);
        pre.setTipoEvento((short) 0);
        pre.setDataCadastro(new Date());
        pre = servicePreEvento.saveOrUpdate(pre);
        ReinfEvento e = new ReinfEvento();
        e.setPreEvento(pre);
        e.setDataGeracao(new Date());
        e.setNrRecibo(recibo);
        e.setStatus(status);
        return serviceEvento.saveOrUpdate(e);
    }

    @Test
    void sentAndNotSentEventsAreToldApart() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // Environment 2 is reused when present, otherwise created.
        ReinfIdentificacaoAmbiente ambiente = serviceAmbiente.findByCodigo((short) 2);
        if (ambiente == null) {
            ambiente = new ReinfIdentificacaoAmbiente();
            ambiente.setCodigo((short) 2);
            ambiente = serviceAmbiente.saveOrUpdate(ambiente);
        }
        // an event type of its own, so that only this test's events match
        TipoEventoReinf tipo = new TipoEventoReinf();
        // The code comes from System.nanoTime, giving a type that no other saved event uses.
        tipo.setCodigo("R-" + System.nanoTime());
        tipo = serviceTipoEvento.saveOrUpdate(tipo);

        ReinfEvento enviado = evento(empresa, ambiente, tipo, "1.2.0000000001", 0L);
        ReinfEvento recusado = evento(empresa, ambiente, tipo, null, 1L);
        // An unsent event of another company with the same environment and type must not appear in
        // the first company's results.
        evento(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()), ambiente, tipo, null, 1L);

        assertEquals(recusado.getIdentificador(), serviceEvento.findEventosGeradosNaoEnviados(empresa, ambiente, tipo).get(0).getIdentificador());
        // Only the event without a receipt and with status 1 counts as not sent.
        assertEquals(1, serviceEvento.findEventosGeradosNaoEnviados(empresa, ambiente, tipo).size());
        // Only the event with a receipt and status 0 counts as sent.
        assertEquals(1, serviceEvento.findEventosGeradosEnviados(empresa, ambiente, tipo).size());
        assertEquals(enviado.getIdentificador(), serviceEvento.findEventosGeradosEnviados(empresa, ambiente, tipo).get(0).getIdentificador());
    }
}
