/*
 * Registers a personal-consumption event against a received NF-e, cancels it with a second event
 * linked to it, and checks both at SEFAZ. The NF-e is authorized at SEFAZ for the supplier with
 * the buyer as recipient, then stored as the buyer's third-party note. Both events are built
 * inside f.tx, so entities loaded through f.session() stay attached while the event is filled, and
 * saveOrUpdate returns them already answered. Linking helpers fill each event from the note or
 * from the cancelled event before the company is set. A final case stores a refused event and
 * expects linking a cancellation to it to fail.
 */
package com.fenrevio.basementorservice.service.impl.evtdestconsumopessoal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumTipoDocumentoEventosFiscais;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtDestConsumoPessoal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Tax-reform event "destination to personal consumption" and its cancellation: a registered
 * event is cancelled by a new one linked to it, which goes to the SEFAZ stand-in as "Cancelamento
 * de Evento" (110001) with the cancelled event's protocol; only registered events may be
 * cancelled.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEvtDestConsumoPessoalImplTest {

    @Autowired
    ServiceEvtDestConsumoPessoalImpl serviceEvento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void eventoRegistradoCanceladoPorOutroEventoVinculado() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35");
        FisFixtures.Emissor adquirente = f.emissor("SC", "42");
        // The remainder keeps the number to nine digits or fewer, e.g. 12345678901 becomes
        // 345678901, which also fits the int the note stores.
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(fornecedor, adquirente.cnpj, 1, numero, "300.00");
        NotaFiscalTerceiros recebida = f.notaTerceiros(adquirente.empresa, a.chave, numero);
        Short nfeTerceiros = EnumTipoDocumentoEventosFiscais.TIPO_DOCUMENTO_NFE_TERCEIROS.getCodigo();

        EvtDestConsumoPessoal registrado = f.tx(() -> {
            EvtDestConsumoPessoal evt = new EvtDestConsumoPessoal();
            evt.setTipoDocumento(nfeTerceiros);
            // vincularNotaFiscal fills the event, including its item list, from the received note;
            // the item edits below rely on at least one item being there.
            evt = serviceEvento.vincularNotaFiscal(evt, recebida.getIdentificador());
            evt.setEmpresa(f.session().get(Empresa.class, adquirente.empresa.getIdentificador()));
            evt.getItens().get(0).setUnidadeMedida("UN");
            // The item references a key built for the buyer with the same number, distinct from
            // the authorized NF-e key.
            evt.getItens().get(0).setChaveDocumentoReferenciado(FisFixtures.chave("42", java.time.OffsetDateTime.now(), adquirente.cnpj, "65", 1, numero, 1));
            evt.getItens().get(0).setValorIBS(1.5);
            evt.getItens().get(0).setValorCBS(3.0);
            return serviceEvento.saveOrUpdate(evt);
        });
        assertEquals((short) 135, registrado.getStatus(), registrado.getMotivo());
        // The NF-e key comes from the linked note, not from anything set in the test.
        assertEquals(a.chave, registrado.getChaveNFe());

        EvtDestConsumoPessoal cancelamento = f.tx(() -> {
            EvtDestConsumoPessoal evt = serviceEvento.vincularEventoCancelado(new EvtDestConsumoPessoal(), registrado.getIdentificador());
            evt.setEmpresa(f.session().get(Empresa.class, adquirente.empresa.getIdentificador()));
            return serviceEvento.saveOrUpdate(evt);
        });

        assertEquals((short) 135, cancelamento.getStatus(), cancelamento.getMotivo());
        // The cancellation carries the protocol of the event it cancels.
        assertEquals(registrado.getNrProtocolo(), cancelamento.getProtocoloEventoCancelado());
        JsonNode eventos = FisFixtures.notaSefaz(a.chave).get("eventos");
        assertEquals("211120", eventos.get(0).get("tpEvento").asText());
        // At SEFAZ the first event is marked cancelled and the cancellation follows as the second
        // entry.
        assertTrue(eventos.get(0).get("cancelado").asBoolean());
        assertEquals("110001", eventos.get(1).get("tpEvento").asText());
        assertEquals(cancelamento.getNrProtocolo(), eventos.get(1).get("nProt").asText());

        EvtDestConsumoPessoal recusado = new EvtDestConsumoPessoal();
        // Saved with status 573 instead of a registered status, so linking a cancellation to it
        // must be refused.
        recusado.setStatus((short) 573);
        recusado.setChaveNFe(a.chave);
        Long idRecusado = serviceEvento.saveOrUpdateOnly(recusado).getIdentificador();
        ExceptionValidacaoDados ex = assertThrows(ExceptionValidacaoDados.class,
                () -> serviceEvento.vincularEventoCancelado(new EvtDestConsumoPessoal(), idRecusado));
        assertEquals("V.ERP.2059.016", ex.getErrorCode());
    }
}
