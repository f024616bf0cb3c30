/*
 * Authorizes an NF-e from a supplier to an acquirer in another state through FisFixtures, then
 * records it as a third-party note of the acquirer. A credit-appropriation event is built from
 * that note with vincularNotaFiscal and given IBS and CBS credit values. Saving the event sends
 * it. The test reloads the event to check status, note key and the one item taken from the note.
 * The SEFAZ record for that key must hold an event authored by the acquirer's CNPJ with the stored
 * protocol number.
 */
package com.fenrevio.basementorservice.service.impl.eventoapropriacaocreditobensservicos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtApropCredBensServicos;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Tax-reform (CBS/IBS) acquirer event: credit appropriation for goods and services built from
 * a received note (one credit group per item) and sent to the SEFAZ stand-in as soon as it is
 * saved, signed by the recipient company; the protocol comes back onto the event.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEvtApropCredBensServicosImplTest {

    @Autowired
    ServiceEvtApropCredBensServicosImpl serviceEvento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void apropriacaoDeCreditoDaNotaRecebidaEnviadaAoSalvar() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35");
        FisFixtures.Emissor adquirente = f.emissor("SC", "42");
        // The note number is reduced to at most nine digits; for example, 12345678901 %
        // 1,000,000,000 gives 345678901.
        long numero = FisFixtures.numero() % 1_000_000_000L;
        // The authorized key ties together the received note, the event built from it and the
        // SEFAZ record read at the end.
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(fornecedor, adquirente.cnpj, 1, numero, "1000.00");
        NotaFiscalTerceiros recebida = f.notaTerceiros(adquirente.empresa, a.chave, numero);

        Long id = f.tx(() -> {
            EvtApropCredBensServicos evt = serviceEvento.vincularNotaFiscal(recebida.getIdentificador());
            // The company is loaded in the current session so that the event refers to a managed
            // entity, not the detached fixture object.
            evt.setEmpresa(f.session().get(Empresa.class, adquirente.empresa.getIdentificador()));
            evt.getItens().get(0).setValorCreditoIBS(17.7);
            evt.getItens().get(0).setValorCreditoCBS(88.0);
            // Saving also sends the event, as the status and protocol asserted below show.
            return serviceEvento.saveOrUpdate(evt).getIdentificador();
        });

        EvtApropCredBensServicos salvo = f.tx(() -> {
            EvtApropCredBensServicos e = f.session().get(EvtApropCredBensServicos.class, id);
            // Calling size inside the transaction loads the item list, which is read after the
            // session has closed.
            e.getItens().size();
            return e;
        });
        // The event's reason text is the assertion message, so a failure shows why the status
        // differs.
        assertEquals((short) 135, salvo.getStatus(), salvo.getMotivo());
        assertEquals(a.chave, salvo.getChaveNFe());
        assertEquals(1, salvo.getItens().size());
        assertEquals(1, salvo.getItens().get(0).getNumeroItem());
        assertEquals(2.0, salvo.getItens().get(0).getQuantidade());
        // Takes the first event on the SEFAZ side for this key; its type, its author and its
        // protocol must match the saved event.
        JsonNode evento = FisFixtures.notaSefaz(a.chave).get("eventos").get(0);
        assertEquals("211150", evento.get("tpEvento").asText());
        assertEquals(adquirente.cnpj, evento.get("autor").asText());
        assertEquals(salvo.getNrProtocolo(), evento.get("nProt").asText());
    }
}
