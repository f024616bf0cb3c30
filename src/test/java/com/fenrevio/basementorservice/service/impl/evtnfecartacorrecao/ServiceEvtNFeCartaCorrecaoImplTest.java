/*
 * Checks correction letters for an own NF-e: saving stores without sending, enviarEvento sends on
 * demand, and gerarXmlEventos exports registered events as a zip. The first test authorizes an
 * NF-e at SEFAZ, saves a letter, confirms nothing reached SEFAZ, and sends it inside f.run with
 * the event and billing options reloaded in the session. It then exports the letter before and
 * after a note query through CompConsultaNFeSefaz. The second test needs no SEFAZ: it stores two
 * letters with fixed statuses and their sent and received XML directly, then checks which ones the
 * export keeps, their file names and contents. The cce and nota helpers build the shared entities.
 */
package com.fenrevio.basementorservice.service.impl.evtnfecartacorrecao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.components.nfe.consulta.CompConsultaNFeSefaz;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLEventoNFe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Correction letter (CC-e) of an own invoice: saved without sending, sent to the SEFAZ
 * stand-in on demand (NFeRecepcaoEvento4, A1 certificate) with the answer stored on the event
 * and the event sent and its answer kept for the export; registered events exported as
 * procEventoNFe files in a zip, also after a query of the note.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEvtNFeCartaCorrecaoImplTest {

    @Autowired
    ServiceEvtNFeCartaCorrecaoImpl serviceCartaCorrecao;

    @Autowired
    ServiceXMLEventoNFe serviceXmlEvento;

    @Autowired
    CompConsultaNFeSefaz compConsulta;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void cartaCorrecaoSalvaSemEnviarEEnviadaSobDemanda() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("RS", "43");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        // Series 2 here matches the series the nota helper stores.
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(e, FisFixtures.cnpj(), 2, numero, "45.00");
        NotaFiscalPropria nota = nota(f, e, a.chave, numero, a.nProt);

        EvtNFeCartaCorrecao evt = serviceCartaCorrecao.saveOrUpdate(cce(e, nota, 1L, "Onde se le quantidade 10 leia-se quantidade 12"));
        // Zero events at SEFAZ for the key proves saveOrUpdate did not send.
        assertEquals(0, FisFixtures.notaSefaz(a.chave).get("eventos").size(), "sent on save");
        assertNull(evt.getStatus());

        // enviarEvento throws checked exceptions, which a lambda passed to f.run cannot, so they
        // are rethrown unchecked to fail the test.
        f.run(() -> {
            try {
                serviceCartaCorrecao.enviarEvento(f.session().get(EvtNFeCartaCorrecao.class, evt.getIdentificador()),
                        f.session().get(OpcoesFaturamento.class, e.opcoes.getIdentificador()));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });

        EvtNFeCartaCorrecao enviado = f.tx(() -> f.session().get(EvtNFeCartaCorrecao.class, evt.getIdentificador()));
        assertEquals((short) 135, enviado.getStatus(), enviado.getMotivo());
        // Sending also sets the event date.
        assertNotNull(enviado.getDataEvento());
        JsonNode evento = FisFixtures.notaSefaz(a.chave).get("eventos").get(0);
        assertEquals("110110", evento.get("tpEvento").asText());
        assertEquals(enviado.getNrProtocolo(), evento.get("nProt").asText());

        // The letter sent is exported with SEFAZ's answer, and still after a query of the note.
        String xml = exportado(evt);
        assertTrue(xml.contains("<xCorrecao>Onde se le quantidade 10 leia-se quantidade 12</xCorrecao>"), xml);
        // In the exported file the protocol comes after the start of retEvento, so SEFAZ's answer
        // follows the sent event.
        assertTrue(xml.indexOf("<nProt>" + enviado.getNrProtocolo()) > xml.indexOf("<retEvento"), xml);
        // Queries the note at SEFAZ for state code 43 with layout "4.00"; the export afterwards
        // must still hold the letter, so the query must not lose the stored event XML.
        f.tx(() -> compConsulta.consultaSituacaoNFe(null, 43, "4.00", f.session().get(NotaFiscalPropria.class, nota.getIdentificador()), null,
                f.session().get(OpcoesFaturamento.class, e.opcoes.getIdentificador()), null));
        assertTrue(exportado(evt).contains("<xCorrecao>Onde se le quantidade 10"));
    }

    private String exportado(EvtNFeCartaCorrecao evt) throws Exception {
        // gerarXmlEventos takes an array of event ids and returns a zip file; one sent letter must
        // give exactly one entry.
        try (ZipFile z = new ZipFile(serviceCartaCorrecao.gerarXmlEventos(new Long[] {evt.getIdentificador()}))) {
            assertEquals(1, z.size());
            return new String(z.getInputStream(z.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Export: only registered events (135/136) with a stored XML make a file, named by event
     * code, key and sequence, holding the sent event followed by SEFAZ's answer; ids that find
     * no event give no file.
     */
    @Test
    void exportacaoSoDeEventosRegistradosComXml() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor e = f.emissor("RS", "43");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        // The key is built locally and never authorized, since this test sends nothing to SEFAZ.
        String chave = FisFixtures.chave("43", java.time.OffsetDateTime.now(), e.cnpj, "55", 1, numero, 1);
        NotaFiscalPropria nota = nota(f, e, chave, numero, "143000000000001");
        EvtNFeCartaCorrecao registrado = cce(e, nota, 2L, "Correcao do endereco de entrega do destinatario");
        registrado.setStatus((short) 135);
        EvtNFeCartaCorrecao rejeitado = cce(e, nota, 3L, "Correcao do endereco de entrega do destinatario");
        rejeitado.setStatus((short) 573);
        // Saved together before the loop so both events have ids to attach their XML to.
        f.save(registrado, rejeitado);
        for (EvtNFeCartaCorrecao evt : List.of(registrado, rejeitado)) {
            XMLEventoNFe x = new XMLEventoNFe();
            x.setIdEvento(evt.getIdentificador());
            // The Id joins event code, key and a zero-padded sequence, so sequence 2 ends in "02".
            x.setConteudoEnviado("<evento xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\"><infEvento Id=\"ID110110" + chave
                    + "0" + evt.getNumSeqEvento() + "\"/></evento>");
            // The received XML echoes each event's own status, 135 for one and 573 for the other.
            x.setConteudoRecebido("<retEvento xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\"><infEvento><cStat>" + evt.getStatus()
                    + "</cStat></infEvento></retEvento>");
            f.run(() -> serviceXmlEvento.saveOrUpdate(x));
        }

        File zip = serviceCartaCorrecao.gerarXmlEventos(new Long[] {registrado.getIdentificador(), rejeitado.getIdentificador()});

        List<String> nomes = new ArrayList<>();
        String conteudo;
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().map(ZipEntry::getName).forEach(nomes::add);
            conteudo = new String(z.getInputStream(z.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only sequence 2, the registered letter, makes a file; the 573 letter is left out despite
        // having XML.
        assertEquals(List.of("110110_" + chave + "_2_procEventoNFe.xml"), nomes);
        // The file wraps the sent event and the answer in a procEventoNFe element with the NF-e
        // namespace and version 1.00.
        assertTrue(conteudo.startsWith("<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\"><evento"), conteudo);
        assertTrue(conteudo.indexOf("<retEvento") > conteudo.indexOf("<infEvento Id="), conteudo);
        // An id with no event gives null rather than an empty zip.
        assertNull(serviceCartaCorrecao.gerarXmlEventos(new Long[] {-1L}));
    }

    /**
     * Builds an unsaved letter bound to the note, copying its key; its status stays null until it
     * is sent or the caller sets it.
     */
    private static EvtNFeCartaCorrecao cce(FisFixtures.Emissor e, NotaFiscalPropria nota, Long seq, String correcao) {
        EvtNFeCartaCorrecao evt = new EvtNFeCartaCorrecao();
        evt.setEmpresa(e.empresa);
        evt.setNotaFiscalPropria(nota);
        evt.setChave(nota.getChaveNFE());
        evt.setNumSeqEvento(seq);
        evt.setCorrecao(correcao);
        return evt;
    }

    /**
     * Stores an authorized (status 100) series 2 note; the int cast needs a number under 2^31,
     * which the callers' nine-digit limit ensures.
     */
    private static NotaFiscalPropria nota(FisFixtures f, FisFixtures.Emissor e, String chave, long numero, String protocolo) {
        NotaFiscalPropria n = new NotaFiscalPropria();
        n.setEmpresa(e.empresa);
        n.setChaveNFE(chave);
        n.setNumeroNota((int) numero);
        n.setSerie("2");
        n.setStatus((short) 100);
        n.setNrProtocolo(protocolo);
        n.setDataEmissaoNota(new Date());
        f.save(n);
        return n;
    }
}
