/*
 * All tests share one issuing provider, taker and enabled-API setup, built once in
 * prestadorHabilitadoNaApi; the per-class lifecycle lets that method be non-static and fill
 * instance fields. Each test creates its own RPS with FisFixtures.rps, so the API's record of
 * notes can be searched by the RPS id, which serves as the reference. What the service stored is
 * checked on copies reloaded inside a transaction, and what the API did is checked in the state
 * FisFixtures.estado returns. The query and cancel tests send the RPS first, since each step needs
 * the result of the one before it.
 */
package com.fenrevio.basementorservice.service.impl.rps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultEnv;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFseRPS;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import com.fasterxml.jackson.databind.JsonNode;


import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Issue NFS-e from RPS: an RPS saved through ServiceRpsImpl (its ISS worked out from the
 * model and the item) is transmitted, queried and cancelled through the NFS-e API stand-in
 * (nfse-focus) by SCompTransmissaoRPS / ServiceRpsImpl.cancelarRps, and what the API answers
 * (RPS number and series, NFS-e number, verification code, XML, cancellation) is stored back on
 * the RPS; refusals of the API leave the RPS as it was.
 */
@SpringJUnitConfig(SpringConfig.class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SCompTransmissaoRPSTest {

    @Autowired
    SCompTransmissaoRPS transmissao;

    @Autowired
    ServiceRpsImpl serviceRps;

    @Autowired
    ServiceXMLNFseRPS serviceXml;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Set once in prestadorHabilitadoNaApi and shared by every test.
     */
    FisFixtures f;
    FisFixtures.Emissor prestador;
    Pessoa tomador;

    @BeforeAll
    void prestadorHabilitadoNaApi() throws Exception {
        // The fixtures get the session factory and the transaction manager so they can open their
        // own transactions.
        f = new FisFixtures(sessionFactory, transactionManager);
        prestador = f.emissor("SC", "42");
        tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        f.opcoesNFSe(prestador, (short) 1);
        f.habilitarApiNFSe(prestador);
    }

    /**
     * Reads a fresh Rps inside a transaction, so the assertions see what was stored rather than
     * the object the test holds.
     */
    private Rps carregar(Long id) {
        return f.tx(() -> f.session().get(Rps.class, id));
    }

    /**
     * Scans the notes the API has recorded and returns the one whose ref equals the RPS id and
     * whose provider equals this provider's CNPJ; it returns null when there is none, which is how
     * the refusal test shows nothing was sent.
     */
    private JsonNode notaApi(Long ref) throws Exception {
        for (JsonNode n : FisFixtures.estado("ws.nfse.focus.url").get("notas")) {
            if (ref.toString().equals(n.get("ref").asText()) && prestador.cnpj.equals(n.get("prestador").asText())) {
                return n;
            }
        }
        return null;
    }

    @Test
    void envioChegaAApiEGravaNumeroESerieDoRps() throws Exception {
        Rps rps = f.rps(prestador, tomador, 2.0);
        // A service value of 1000.0 at the 2.0 rate passed to f.rps gives ISS 1000 × 2 / 100 =
        // 20.0.
        assertEquals(1000.0, rps.getValorServico());
        assertEquals(20.0, rps.getValorIss());

        NFSeResultEnv ret = transmissao.enviarRps(rps);

        // Sending answers with a processing status; the RPS number stored is the RPS's own id, and
        // the series is "1".
        assertEquals("processando_autorizacao", ret.getStatus());
        JsonNode nota = notaApi(rps.getIdentificador());
        assertNotNull(nota, "the API got no note for the RPS");
        assertEquals("processando_autorizacao", nota.get("status").asText());
        Rps salvo = carregar(rps.getIdentificador());
        assertEquals(rps.getIdentificador(), salvo.getNumero());
        assertEquals("1", salvo.getSerie());
    }

    @Test
    void consultaGravaNumeroCodigoEXmlDaNFSe() throws Exception {
        Rps rps = f.rps(prestador, tomador, 2.0);
        transmissao.enviarRps(rps);

        // The RPS is reloaded through the service before the query instead of reusing the object
        // that was sent.
        NFSeResultConsulta ret = transmissao.consultarRps(serviceRps.get(rps.getIdentificador()));

        assertEquals("autorizado", ret.getStatus());
        JsonNode nota = notaApi(rps.getIdentificador());
        assertEquals("autorizado", nota.get("status").asText());
        Rps salvo = carregar(rps.getIdentificador());
        // The NFS-e number comes back from the API as text and is stored as a Long; the
        // verification code is stored both as the code and as the NFS-e key.
        assertEquals(Long.valueOf(nota.get("numero").asText()), salvo.getNumeroNFse());
        assertEquals(ret.getCodigoVerificacao(), salvo.getCodigoVerificacao());
        assertEquals(ret.getCodigoVerificacao(), salvo.getChaveNFSe());
        assertNotNull(salvo.getCompetencia());
        XMLNfseRPS xml = f.tx(() -> serviceXml.get(rps.getIdentificador()));
        assertNotNull(xml, "no NFS-e XML stored for the RPS");
        // The stored XML must carry the same verification code and NFS-e number as the saved RPS;
        // the XML text is the failure message.
        assertTrue(xml.getConteudoXML().contains("<CodigoVerificacao>" + ret.getCodigoVerificacao() + "</CodigoVerificacao>"), xml.getConteudoXML());
        assertTrue(xml.getConteudoXML().contains("<Numero>" + salvo.getNumeroNFse() + "</Numero>"), xml.getConteudoXML());
    }

    @Test
    void cancelamentoChegaAApiEMarcaORpsCancelado() throws Exception {
        Rps rps = f.rps(prestador, tomador, 2.0);
        transmissao.enviarRps(rps);
        transmissao.consultarRps(serviceRps.get(rps.getIdentificador()));
        WebDTOResult result = new WebDTOResult();
        String motivo = "Servico faturado em duplicidade";

        // This overload reports problems in result instead of throwing, so the test checks that
        // result is not ERRO and shows its message if it is.
        serviceRps.cancelarRps(result, rps.getIdentificador(), motivo, (short) 0);

        assertNotEquals(EnumConstantsMentorStatus.ERRO, result.getStatus(), result.getMessage());
        assertEquals("cancelado", notaApi(rps.getIdentificador()).get("status").asText());
        Rps salvo = carregar(rps.getIdentificador());
        // Status 2 marks the RPS as cancelled, and the reason is stored with it.
        assertEquals((short) 2, salvo.getStatus());
        assertEquals(motivo, salvo.getMotivoCancelamento());
    }

    /**
     * A taker with an invalid CNPJ is refused on sending; an ISS rate above 5% is refused by the
     * city on the query; a cancellation before the NFS-e exists or with a too short reason is
     * refused. None of them changes the RPS.
     */
    @Test
    void recusasDaApiNaoAlteramORps() throws Exception {
        Pessoa invalido = f.pessoa("Tomador invalido", "11111111000100", prestador.cidade);
        Rps recusado = f.rps(prestador, invalido, 2.0);
        // The invalid taker is refused before anything reaches the API: the message names
        // CPF/CNPJ, no note exists and the RPS number stays 0.
        ExceptionBase ex = assertThrows(ExceptionBase.class, () -> transmissao.enviarRps(recusado));
        assertTrue(ex.getFormattedMessage().contains("CPF/CNPJ"), ex.getFormattedMessage());
        assertNull(notaApi(recusado.getIdentificador()));
        assertEquals(0L, carregar(recusado.getIdentificador()).getNumero());

        Rps aliquotaAlta = f.rps(prestador, tomador, 6.0);
        // The 6.0 rate is accepted on sending; the refusal comes on the query as erro_autorizacao
        // with E108, and neither an NFS-e number nor XML is stored.
        transmissao.enviarRps(aliquotaAlta);
        NFSeResultConsulta ret = transmissao.consultarRps(serviceRps.get(aliquotaAlta.getIdentificador()));
        assertEquals("erro_autorizacao", ret.getStatus());
        assertTrue(ret.getErrosProcessados().contains("E108"), ret.getErrosProcessados());
        assertEquals(0L, carregar(aliquotaAlta.getIdentificador()).getNumeroNFse());
        assertNull(f.tx(() -> serviceXml.get(aliquotaAlta.getIdentificador())));

        // The overload without a result throws instead; when no NFS-e has been issued, the code is
        // the one checked below.
        ExceptionBase semNota = assertThrows(ExceptionBase.class,
                () -> serviceRps.cancelarRps(aliquotaAlta.getIdentificador(), "Servico faturado em duplicidade", (short) 0));
        assertEquals("E.ERP.0657.012", semNota.getErrorCode());

        Rps autorizado = f.rps(prestador, tomador, 2.0);
        transmissao.enviarRps(autorizado);
        transmissao.consultarRps(serviceRps.get(autorizado.getIdentificador()));
        WebDTOResult result = new WebDTOResult();
        // The reason "Duplicado" is too short: result is ERRO, the API note stays authorised and
        // the RPS status is not 2.
        serviceRps.cancelarRps(result, autorizado.getIdentificador(), "Duplicado", (short) 0);
        assertEquals(EnumConstantsMentorStatus.ERRO, result.getStatus());
        assertEquals("autorizado", notaApi(autorizado.getIdentificador()).get("status").asText());
        assertNotEquals((short) 2, carregar(autorizado.getIdentificador()).getStatus());
    }
}
