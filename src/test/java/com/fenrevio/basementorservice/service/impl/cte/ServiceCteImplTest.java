/*
 * Sets up a carrier, a sender and an authorized CT-e through FisFixtures, then calls
 * enviarAverbacaoAprovado first without and then with the carrier's login on
 * OpcoesFaturamentoTransp. The endorsement the server recorded is found by CT-e key in the state
 * it publishes and compared with what came back onto the CT-e. The first test then cancels the
 * CT-e through CancelarCte400 and checks that both the server record and the CT-e's flag show the
 * cancelled endorsement. The second test clears the stored authorization before sending and
 * expects no endorsement.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model.CancelarCte;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.components.cte400.cancelarcte.CancelarCte400;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Cargo-insurance averbação of a CT-e: the authorized CT-e (cteProc) is endorsed at the AT&M
 * stand-in with the carrier's login and the endorsement number comes back onto the CT-e; when the
 * CT-e is cancelled the endorsement is cancelled too. Without a complete login nothing is sent.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCteImplTest {

    @Autowired
    ServiceCteImpl serviceCte;

    @Autowired
    ServiceXMLCTe serviceXMLCTe;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cteAverbadoEAverbacaoCanceladaComOCte() throws Exception {
        // FisFixtures gets the session factory and transaction manager so it can persist each
        // fixture in its own transaction.
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // autorizarCte also leaves the stored CT-e XML and authorization that the endorsement is
        // built from; 510.0 is the value handed to the CT-e fixture.
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, remetente, 510.0));

        // The options come from opcoesTransporte with no endorsement login yet, so nothing is sent
        // and aprovadoAverbacao stays null.
        assertNull(averbar(f, cte, opcoes).getAprovadoAverbacao());
        // User and ATM code get a unique number per run, so the server's records for this carrier
        // don't mix with those of earlier runs.
        opcoes.setUsuarioAverbacao("transp" + FisFixtures.numero());
        opcoes.setSenhaAverbacao("segredo");
        opcoes.setCodAtmAverbacao("ATM" + FisFixtures.numero());
        f.save(opcoes);
        // averbar reloads the CT-e by id, so this second call starts from the stored row and not
        // from the object returned by the first.
        Cte averbado = averbar(f, cte, opcoes);

        assertEquals((short) 1, averbado.getAprovadoAverbacao());
        JsonNode naSeguradora = averbacao(cte.getChaveCte());
        // The endorsement number the server recorded must be the one written back onto the CT-e.
        assertEquals(naSeguradora.get("numeroAverbacao").asText(), averbado.getNumeroAverbacao());
        assertEquals("1000.00", naSeguradora.get("valor").asText());
        // Before the cancellation the server's record must not be flagged as cancelled.
        assertTrue(!naSeguradora.get("cancelada").asBoolean());

        EvtCTeCancelamento evt = new EvtCTeCancelamento();
        evt.setCte(averbado);
        evt.setJustificativa("Carga nao embarcada pelo remetente");
        // The cancellation event is saved before the cancellation runs, since CancelarCte400 takes
        // the stored event along with the options.
        f.save(evt);
        CancelarCte cancelado = new CancelarCte400().cancelarCte(opcoes, evt);

        // Status 135 is the success code the test expects from the cancellation; the processed
        // message is shown if it differs.
        assertEquals(135, cancelado.getCodigoStatus(), cancelado.getMensagemProcessada());
        assertTrue(averbacao(cte.getChaveCte()).get("cancelada").asBoolean());
        // The flag is read in a new transaction from a fresh session, so it reflects what was
        // committed and not an object held in memory.
        assertEquals((short) 1, f.tx(() -> f.session().get(Cte.class, cte.getIdentificador()).getCanceladoAverbacao()));
    }

    @Test
    void cteStoredWithoutItsAuthorizationIsNotAverbado() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        Cte cte = f.autorizarCte(opcoes, f.cte(transportadora, remetente, remetente, remetente, 320.0));
        // Clearing conteudoAprovacao leaves the stored CT-e without its authorization while the
        // login below is complete.
        XMLCTe xml = serviceXMLCTe.getXmlCTeIdCTe(cte.getIdentificador());
        xml.setConteudoAprovacao(null);
        serviceXMLCTe.saveOrUpdate(xml);
        opcoes.setUsuarioAverbacao("transp" + FisFixtures.numero());
        opcoes.setSenhaAverbacao("segredo");
        opcoes.setCodAtmAverbacao("ATM" + FisFixtures.numero());
        f.save(opcoes);

        // Even with a full login, no endorsement is recorded for a CT-e missing its stored
        // authorization.
        assertNull(averbar(f, cte, opcoes).getAprovadoAverbacao());
    }

    /**
     * Reloads the CT-e by id before each endorsement, so every call works on the stored state.
     */
    private Cte averbar(FisFixtures f, Cte cte, OpcoesFaturamentoTransp opcoes) throws Exception {
        return serviceCte.enviarAverbacaoAprovado(serviceCte.get(cte.getIdentificador()), opcoes);
    }

    /**
     * Reads the server state published under "ws.averbacao.url" and returns the first entry of its
     * "averbacoes" array whose "chave" equals the given key.
     */
    private static JsonNode averbacao(String chave) throws Exception {
        for (JsonNode a : FisFixtures.estado("ws.averbacao.url").get("averbacoes")) {
            if (chave.equals(a.get("chave").asText())) {
                return a;
            }
        }
        // assertNotNull(null, ...) always fails, so a key with no endorsement ends the test with
        // this message.
        assertNotNull(null, "no averbação of " + chave);
        return null;
    }
}
