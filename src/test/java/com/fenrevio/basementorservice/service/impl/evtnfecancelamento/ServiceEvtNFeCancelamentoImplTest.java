/*
 * Cancels an own NF-e through the service and checks what is stored and what SEFAZ shows. Each
 * test authorizes an NF-e at SEFAZ, stores a matching own note through the static nota helper,
 * then calls cancelar, which links the note with vincularNotaFiscalPropria and saves inside one
 * transaction; saving is what sends. Results are read back in a new transaction, so the stored
 * row, not the returned object, is checked. The second test first checks the two linking refusals,
 * then sends a cancellation for a note whose protocol differs from SEFAZ's and expects the
 * rejection stored on the event.
 */
package com.fenrevio.basementorservice.service.impl.evtnfecancelamento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Send the cancellation of an own invoice to SEFAZ and store protocol/status: the event is
 * sent to the SEFAZ stand-in (NFeRecepcaoEvento4, signed with the company's A1 certificate) as
 * soon as it is saved, and the answer is stored on the event.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEvtNFeCancelamentoImplTest {

    @Autowired
    ServiceEvtNFeCancelamentoImpl serviceCancelamento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cancelamentoEnviadoAoSalvarGuardaProtocolo() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("SC", "42");
        // Keeps the number to at most nine digits, so the (int) cast in nota cannot overflow.
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(e, FisFixtures.cnpj(), 1, numero, "80.00");
        // Status 100 and the protocol SEFAZ returned make this the authorized note that linking
        // accepts.
        Long idNota = nota(f, e, a.chave, numero, (short) 100, a.nProt);

        EvtNFeCancelamento evt = cancelar(f, e, idNota, "Pedido cancelado pelo cliente antes da entrega");

        EvtNFeCancelamento salvo = f.tx(() -> f.session().get(EvtNFeCancelamento.class, evt.getIdentificador()));
        assertEquals((short) 135, salvo.getStatus(), salvo.getMotivo());
        assertEquals(a.chave, salvo.getChave());
        // The note number is stored on the event as text, so 123 becomes "123".
        assertEquals(String.valueOf(numero), salvo.getNumeroNota());
        JsonNode naSefaz = FisFixtures.notaSefaz(a.chave);
        // After the cancellation SEFAZ reports the note itself with cStat 101, not only the new
        // event.
        assertEquals(101, naSefaz.get("cStat").asInt());
        assertEquals("110111", naSefaz.get("eventos").get(0).get("tpEvento").asText());
        assertEquals(salvo.getNrProtocolo(), naSefaz.get("eventos").get(0).get("nProt").asText());
    }

    /**
     * Only an authorized note may be linked; SEFAZ's refusal (protocol of the note differs) is
     * stored on the event with its reason and no protocol.
     */
    @Test
    void vinculoExigeNotaAutorizadaERecusaDaSefazFicaNoEvento() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("SC", "42");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(e, FisFixtures.cnpj(), 1, numero, "80.00");

        // Linking needs an id; a null one is refused with an error code distinct from the
        // unauthorized-note code below.
        assertEquals("V.ERP.0843.003", assertThrows(ExceptionValidacaoDados.class,
                () -> serviceCancelamento.vincularNotaFiscalPropria(null)).getErrorCode());
        // Same key and number but status 204, so the note is not authorized and linking is
        // refused.
        Long naoAutorizada = nota(f, e, a.chave, numero, (short) 204, null);
        assertEquals("V.ERP.0843.006", assertThrows(ExceptionValidacaoDados.class,
                () -> serviceCancelamento.vincularNotaFiscalPropria(naoAutorizada)).getErrorCode());

        // Keeps characters 3 to 4 of the real protocol and replaces the rest, so the note is
        // authorized locally yet its protocol differs from the one SEFAZ holds for the key.
        Long outroProtocolo = nota(f, e, a.chave, numero, (short) 100, "142" + a.nProt.substring(3, 5) + "0000000001");
        EvtNFeCancelamento evt = cancelar(f, e, outroProtocolo, "Pedido cancelado pelo cliente antes da entrega");

        EvtNFeCancelamento salvo = f.tx(() -> f.session().get(EvtNFeCancelamento.class, evt.getIdentificador()));
        assertEquals((short) 222, salvo.getStatus());
        assertTrue(salvo.getMotivo().contains("Protocolo de Autorização de Uso difere"), salvo.getMotivo());
        // A rejected send stores status and reason but leaves the protocol empty.
        assertNull(salvo.getNrProtocolo());
    }

    /**
     * Session lookups must run inside f.tx, so the company is reloaded there instead of using the
     * fixture entity.
     */
    private EvtNFeCancelamento cancelar(FisFixtures f, FisFixtures.Emissor e, Long idNota, String justificativa) {
        return f.tx(() -> {
            EvtNFeCancelamento evt = serviceCancelamento.vincularNotaFiscalPropria(idNota);
            evt.setEmpresa(f.session().get(Empresa.class, e.empresa.getIdentificador()));
            evt.setJustificativaEvento(justificativa);
            evt.setNumSeqEvento(1L);
            evt.setDataCadastro(new Date());
            return serviceCancelamento.saveOrUpdate(evt);
        });
    }

    /**
     * Package-visible and static so other tests can store an own note with any status and
     * protocol; the number is cast to int, so callers must pass values below 2^31.
     */
    static Long nota(FisFixtures f, FisFixtures.Emissor e, String chave, long numero, short status, String protocolo) {
        NotaFiscalPropria n = new NotaFiscalPropria();
        n.setEmpresa(e.empresa);
        n.setChaveNFE(chave);
        n.setNumeroNota((int) numero);
        n.setSerie("1");
        n.setStatus(status);
        n.setNrProtocolo(protocolo);
        n.setDataEmissaoNota(new Date());
        f.save(n);
        return n.getIdentificador();
    }
}
