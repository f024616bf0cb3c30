/*
 * Drives a CT-e cancellation and a later status query through the CT-e 4.00 components, against
 * the SEFAZ service the fixtures set up. FisFixtures builds a carrier, a sender, transport options
 * and an authorized CT-e. cancelar saves the event and calls CancelarCte400, and recarregar
 * reloads the CT-e in a transaction before each check. The checks compare the stored protocol with
 * the one the SEFAZ side reports through FisFixtures.cteSefaz.
 */
package com.fenrevio.basementorservice.components.cte400.cancelarcte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;
import com.fenrevio.basementorclientwebservices.cte.cte400.consultacte400.model.ConsultaCte;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.components.cte400.consultacte.ConsultaCte400;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Cancel a CT-e and query it: the cancellation event goes to the SEFAZ CT-e stand-in
 * (CTeRecepcaoEventoV4, carrier's A1 certificate), the CT-e is cancelled with the event's protocol
 * and its XMLs kept; a later query (CTeConsultaV4) brings the cancellation back and keeps the CT-e
 * cancelled.
 */
@SpringJUnitConfig(SpringConfig.class)
class CancelarCte400Test {

    @Autowired
    ServiceXMLEventoCTe serviceXmlEvento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cancelamentoAceitoCancelaOCteEAConsultaConfirma() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // The same sender acts as every party of the CT-e, which is valued at 420.0.
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, remetente, 420.0));

        CancelarCte aceito = cancelar(f, opcoes, cte, "Frete emitido com valor errado");

        // The processed message is the failure text, so a rejected event shows why it was
        // rejected.
        assertEquals(135, aceito.getCodigoStatus(), aceito.getMensagemProcessada());
        JsonNode naSefaz = FisFixtures.cteSefaz(cte.getChaveCte());
        assertEquals(101, naSefaz.get("cStat").asInt());
        // The protocol is taken from the first event SEFAZ records for the key. It is expected
        // both on the CT-e info and on the cancellation event.
        String protocolo = naSefaz.get("eventos").get(0).get("nProt").asText();
        Cte cancelado = recarregar(f, cte);
        assertEquals((short) 101, cancelado.getCteInfo().getStatus());
        assertEquals(protocolo, cancelado.getCteInfo().getNumProtocoloCancelamento());
        assertEquals(protocolo, cancelado.getEvtCTeCancelamento().getNrProtocolo());
        // The event XML is read in a transaction. What was sent must hold the event body and what
        // came back must hold the protocol; the received text is shown on failure.
        XMLEventoCTe xml = f.tx(() -> serviceXmlEvento.getXMLEventoCTe(cancelado.getEvtCTeCancelamento().getIdentificador()));
        assertTrue(xml.getConteudoEnviado().contains("<infEvento") && xml.getConteudoRecebido().contains(protocolo), xml.getConteudoRecebido());

        // The query runs on a fresh copy of the CT-e, not on the one cancelled above.
        ConsultaCte consulta = new ConsultaCte400().consultarStatusCte(opcoes, recarregar(f, cte));

        assertEquals("101", consulta.getStatus());
        Cte consultado = recarregar(f, cte);
        assertEquals((short) 101, consultado.getCteInfo().getStatus());
        assertEquals(protocolo, consultado.getCteInfo().getNumProtocoloCancelamento());
        // The authorization protocol stays as it was before the cancellation.
        assertEquals(cte.getCteInfo().getNumProtocolo(), consultado.getCteInfo().getNumProtocolo());
    }

    /** As the application does: the event and the CT-e are handed over detached, outside a transaction. */
    static CancelarCte cancelar(FisFixtures f, OpcoesFaturamentoTransp opcoes, Cte cte, String justificativa) throws Exception {
        EvtCTeCancelamento evt = new EvtCTeCancelamento();
        evt.setCte(cte);
        evt.setJustificativa(justificativa);
        // The event is stored before the call and then passed on as the same object.
        f.save(evt);
        return new CancelarCte400().cancelarCte(opcoes, evt);
    }

    /**
     * Loads the CT-e inside a transaction and reads its info status and any cancellation protocol
     * there. This way those parts are loaded before the session ends, and the callers can read
     * them afterwards.
     */
    private static Cte recarregar(FisFixtures f, Cte cte) {
        return f.tx(() -> {
            Cte c = f.session().get(Cte.class, cte.getIdentificador());
            c.getCteInfo().getStatus();
            if (c.getEvtCTeCancelamento() != null) {
                c.getEvtCTeCancelamento().getNrProtocolo();
            }
            return c;
        });
    }
}
