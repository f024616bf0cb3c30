/*
 * Sends a freshly built CT-e through EnvioCte400 and checks three places: the status returned by
 * the send, the CT-e record reloaded in a new transaction, and the stored XMLCTe record.
 * FisFixtures.cteSefaz gives the SEFAZ-side view of the same key, which is compared for protocol
 * number, taker and issuer.
 */
package com.fenrevio.basementorservice.components.cte400.enviocte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model.EnvioCte;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Issue CT-e (v4.00): the CT-e is built from its record, signed with the carrier's A1
 * certificate and sent to the SEFAZ CT-e stand-in's synchronous reception; the authorization
 * comes back onto the CT-e and both XMLs are stored.
 */
@SpringJUnitConfig(SpringConfig.class)
class EnvioCte400Test {

    @Autowired
    ServiceXMLCTe serviceXmlCte;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cteAutorizadoGuardaProtocoloEXmls() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor transportadora = f.emissor("PR", "41");
        Pessoa remetente = f.pessoa("Remetente", FisFixtures.cnpj(), f.cidade("SC", "42"));
        Pessoa destinatario = f.pessoa("Destinatario", FisFixtures.cnpj(), f.cidade("SP", "35"));
        OpcoesFaturamentoTransp opcoes = f.opcoesTransporte(transportadora);
        // The sender is also the taker here, which the taker check below relies on; no options are
        // changed or saved before sending.
        Cte cte = f.cte(transportadora, remetente, destinatario, remetente, 850.0);

        // The send result's processed message is the failure text if the returned status is not
        // "100".
        EnvioCte envio = new EnvioCte400().envioCte(opcoes, cte, null);

        assertEquals("100", envio.getRetorno().getStatus(), envio.getMensagemProcessada());
        // The record is reloaded in its own transaction, and its info status is read inside it so
        // the object can be used after the transaction closes.
        Cte salvo = f.tx(() -> {
            Cte c = f.session().get(Cte.class, cte.getIdentificador());
            c.getCteInfo().getStatus();
            return c;
        });
        assertEquals((short) 100, salvo.getCteInfo().getStatus());
        String chave = envio.getRetorno().getProtocolo().getInfo().getChave();
        JsonNode naSefaz = FisFixtures.cteSefaz(chave);
        // The protocol number saved on the CT-e must equal the nProt the SEFAZ side holds for the
        // same key.
        assertEquals(naSefaz.get("nProt").asText(), salvo.getCteInfo().getNumProtocolo());
        // The SEFAZ-side taker is the sender's CNPJ because the sender was passed as taker when
        // the CT-e was built.
        assertEquals(remetente.getComplemento().getCnpj(), naSefaz.get("tomador").asText());
        assertEquals(transportadora.cnpj, naSefaz.get("emitente").asText());
        XMLCTe xml = f.tx(() -> serviceXmlCte.getXmlCTeIdCTe(cte.getIdentificador()));
        // The stored XML must hold both the CT-e body and a signature; the whole content is
        // printed if it does not.
        assertTrue(xml.getConteudoXML().contains("<infCte") && xml.getConteudoXML().contains("Signature"), xml.getConteudoXML());
        // The approval XML is tied to this send by holding the protocol number saved on the CT-e.
        assertTrue(xml.getConteudoAprovacao().contains(salvo.getCteInfo().getNumProtocolo()), xml.getConteudoAprovacao());
    }
}
