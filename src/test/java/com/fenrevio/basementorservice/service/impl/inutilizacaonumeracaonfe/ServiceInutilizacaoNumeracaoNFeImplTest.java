/*
 * Checks the voiding of an NF-e number range from save to SEFAZ's answer. saveOrUpdate sends the
 * range when it stores the record, get reads back the status, sent flag and protocol, and
 * FisFixtures.estado exposes the remote record so its CNPJ, range and protocol can be compared.
 * The second test runs three cases in order: deleting a sent record throws, a record flagged not
 * to send stays local and can be deleted, and a range that overlaps an already voided number is
 * stored with the refusal status and no protocol. Every record is built by inutilizacao.
 */
package com.fenrevio.basementorservice.service.impl.inutilizacaonumeracaonfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.Year;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Number voiding (inutilização): the range is sent to the SEFAZ stand-in (NFeInutilizacao4,
 * signed with the company's A1 certificate) as soon as it is saved; the protocol and status come
 * back onto the record, which can then no longer be deleted.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceInutilizacaoNumeracaoNFeImplTest {

    @Autowired
    ServiceInutilizacaoNumeracaoNFeImpl serviceInutilizacao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void faixaInutilizadaNaSefazAoSalvar() throws Exception {
        FisFixtures.Emissor e = new FisFixtures(sessionFactory, transactionManager).emissor("MG", "31");

        InutilizacaoNumeracaoNFe inut = serviceInutilizacao.saveOrUpdate(inutilizacao(e, 101, 105));

        InutilizacaoNumeracaoNFe salvo = serviceInutilizacao.get(inut.getIdentificador());
        // The stored motivo is the assertion message, so a failing status shows the reason SEFAZ
        // gave.
        assertEquals("102", salvo.getStatus(), salvo.getMotivo());
        assertEquals((short) 1, salvo.getEnviado());
        JsonNode naSefaz = null;
        // The remote state is scanned for voidings of this emitter's CNPJ, and entries of any
        // other CNPJ are skipped; if several match, the last one wins.
        for (JsonNode i : new ObjectMapper().readTree(FisFixtures.estado(18101)).get("inutilizacoes")) {
            if (e.cnpj.equals(i.get("CNPJ").asText())) {
                naSefaz = i;
            }
        }
        assertNotNull(naSefaz);
        assertEquals(101, naSefaz.get("nNFIni").asInt());
        assertEquals(105, naSefaz.get("nNFFin").asInt());
        // The protocol stored locally must equal the one recorded remotely, which ties the saved
        // record to this exact voiding.
        assertEquals(salvo.getNumProtocolo(), naSefaz.get("nProt").asText());
    }

    /**
     * A sent voiding cannot be deleted; one flagged not to go to SEFAZ is stored without sending
     * and can be deleted; SEFAZ's refusal (a number of the range already voided) is stored with
     * its reason.
     */
    @Test
    void enviadaNaoSeApagaNaoEnviarFicaLocalERecusaFicaRegistrada() throws Exception {
        FisFixtures.Emissor e = new FisFixtures(sessionFactory, transactionManager).emissor("MG", "31");
        InutilizacaoNumeracaoNFe enviada = serviceInutilizacao.saveOrUpdate(inutilizacao(e, 201, 201));

        // Range 201 to 201 was sent by the save above, so delete must refuse it with error code
        // E.ERP.0246.001.
        ExceptionRuntimeBase ex = assertThrows(ExceptionRuntimeBase.class,
                () -> serviceInutilizacao.delete(serviceInutilizacao.get(enviada.getIdentificador())));
        assertEquals("E.ERP.0246.001", ex.getErrorCode());

        InutilizacaoNumeracaoNFe local = inutilizacao(e, 300, 310);
        // Setting naoEnviarNotaSefaz to 1.0 keeps the save from sending, so enviado stays null and
        // delete is allowed.
        local.setNaoEnviarNotaSefaz(1.0);
        Long idLocal = serviceInutilizacao.saveOrUpdate(local).getIdentificador();
        assertNull(serviceInutilizacao.get(idLocal).getEnviado());
        serviceInutilizacao.delete(serviceInutilizacao.get(idLocal));
        assertNull(serviceInutilizacao.get(idLocal));

        // Range 200 to 202 includes 201, which was voided above, so SEFAZ refuses it; the record
        // is still saved, with status 256 and no protocol.
        InutilizacaoNumeracaoNFe repetida = serviceInutilizacao.saveOrUpdate(inutilizacao(e, 200, 202));
        InutilizacaoNumeracaoNFe recusada = serviceInutilizacao.get(repetida.getIdentificador());
        assertEquals("256", recusada.getStatus());
        assertNull(recusada.getNumProtocolo());
    }

    /**
     * Builds an unsaved voiding for the emitter's company over inicio to fim inclusive. Series,
     * period and justification are fixed, so only the range differs between cases.
     */
    private static InutilizacaoNumeracaoNFe inutilizacao(FisFixtures.Emissor e, int inicio, int fim) {
        InutilizacaoNumeracaoNFe i = new InutilizacaoNumeracaoNFe();
        i.setEmpresa(e.empresa);
        i.setSerie("3");
        i.setNumeroInicial(inicio);
        i.setNumeroFinal(fim);
        // Year.now() ties the period to the year in which the test runs.
        i.setPeriodo(Year.now().toString());
        i.setJustificativa("Numeracao pulada por falha no sistema emissor");
        return i;
    }
}
