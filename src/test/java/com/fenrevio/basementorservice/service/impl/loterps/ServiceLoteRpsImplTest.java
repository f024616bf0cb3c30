/*
 * Builds a provider in SC with NFS-e options and the API enabled, a taker the API accepts, a taker
 * it refuses, and three RPS, all through FisFixtures. It then sends them as one batch with
 * enviaLoteRpsAutomacao and inspects the notes the API recorded, which are read through
 * FisFixtures.estado. A second batch for a company set up without a certificate is expected to
 * throw.
 */
package com.fenrevio.basementorservice.service.impl.loterps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.LoteRps;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * RPS batches with automatic send: the batch sends each RPS still to be issued to the NFS-e
 * API stand-in (nfse-focus) and skips the one already issued; when the API refuses one, the batch
 * ends in error with the API's message and queries nothing; a company without a certificate
 * configuration sends nothing.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLoteRpsImplTest {

    @Autowired
    ServiceLoteRpsImpl serviceLote;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Searches the recorded notes for one whose ref is the RPS identifier as text and whose
     * provider is the given CNPJ. A null result means the RPS never reached the API.
     */
    private static JsonNode notaApi(String cnpj, Long ref) throws Exception {
        for (JsonNode n : FisFixtures.estado("ws.nfse.focus.url").get("notas")) {
            if (ref.toString().equals(n.get("ref").asText()) && cnpj.equals(n.get("prestador").asText())) {
                return n;
            }
        }
        return null;
    }

    @Test
    void loteComRecusaDaApiTerminaEmErroSemConsultar() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        OpcoesFaturamentoNFSe opcoes = f.opcoesNFSe(prestador, (short) 1);
        f.habilitarApiNFSe(prestador);
        Pessoa tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        Pessoa invalido = f.pessoa("Tomador invalido", "11111111000100", prestador.cidade);
        Rps valido = f.rps(prestador, tomador, 2.0);
        Rps recusado = f.rps(prestador, invalido, 2.0);
        Rps emitido = f.rps(prestador, tomador, 2.0);
        // The third RPS gets an NFS-e number in its own transaction before the batch is sent, so
        // the batch treats it as already issued.
        f.run(() -> f.session().get(Rps.class, emitido.getIdentificador()).setNumeroNFse(77L));
        LoteRps lote = new LoteRps();
        lote.setEmpresa(prestador.empresa);
        // The RPS are given in this order: the valid one, the one the API refuses, and the one
        // already issued.
        lote.getRps().addAll(List.of(valido, recusado, emitido));

        WebDTOResult ret = serviceLote.enviaLoteRpsAutomacao(lote, opcoes);

        // The refusal puts the whole batch in ERRO, and its message carries the API's text about
        // the CPF/CNPJ.
        assertEquals(EnumConstantsMentorStatus.ERRO, ret.getStatus());
        assertTrue(ret.getMessage().contains("CPF/CNPJ"), ret.getMessage());
        // sent but never queried: the stand-in finishes processing on the first query
        assertEquals("processando_autorizacao", notaApi(prestador.cnpj, valido.getIdentificador()).get("status").asText());
        // Sending the valid RPS set its number to its own identifier.
        assertEquals(valido.getIdentificador(), f.tx(() -> f.session().get(Rps.class, valido.getIdentificador()).getNumero()));
        // The refused RPS has no recorded note, and neither has the already issued one, which was
        // skipped.
        assertEquals(null, notaApi(prestador.cnpj, recusado.getIdentificador()));
        assertEquals(null, notaApi(prestador.cnpj, emitido.getIdentificador()));

        LoteRps outro = new LoteRps();
        outro.setEmpresa(f.empresa(f.pessoa("Sem certificado", FisFixtures.cnpj(), prestador.cidade)));
        outro.getRps().add(valido);
        // For a company with no certificate configuration, the call throws instead of returning an
        // ERRO result.
        assertThrows(ExceptionRuntimeBase.class, () -> serviceLote.enviaLoteRpsAutomacao(outro, opcoes));
    }
}
