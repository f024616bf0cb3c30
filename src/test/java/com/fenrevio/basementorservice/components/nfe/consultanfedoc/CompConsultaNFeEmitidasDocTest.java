/*
 * Tests distribution of NF-e addressed to the company, the recipient's manifestation events, and
 * the download of full XML. Each remote test uses FisFixtures to create a supplier issuer and a
 * company issuer. The supplier authorizes a note to the company's CNPJ, and configurarDistribuicao
 * registers the service settings the distribution component reads. The flow must run in order:
 * distribution stores a summary, a ciência event updates the summary's status, and only then does
 * the pending-download run store the full XML. The last two tests check the justification rule for
 * an unperformed-operation event and the status derived from a cancellation rejection without any
 * network call.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDist;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.components.evtmanifestodest.CompEvtManifestoDest;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.helpers.impl.evtnfemanifestodest.HelperEvtNFeManifestoDest;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;

import com.fasterxml.jackson.databind.JsonNode;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Distribute NF-e addressed to the company (DF-e): the company's documents are pulled from
 * the SEFAZ stand-in's NFeDistribuicaoDFe by NSU (signed A1 certificate) and stored as summaries;
 * after the recipient's ciência (RecepcaoEvento, Ambiente Nacional) the pending full XMLs are
 * downloaded by key.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompConsultaNFeEmitidasDocTest {

    /**
     * The distribution component, which pulls documents by NSU for one company.
     */
    @Autowired
    CompConsultaNFeEmitidasDoc compDistribuicao;

    /**
     * The download component, which fetches full XMLs for documents still pending.
     */
    @Autowired
    CompConsultaNFeDownloadXMLDoc compDownload;

    @Autowired
    CompEvtManifestoDest compManifesto;

    @Autowired
    HelperEvtNFeManifestoDest helperManifesto;

    @Autowired
    HelperConfiguracaoCertificado helperCertificado;

    /**
     * The document service is used by key to reload summaries between steps.
     */
    @Autowired
    ServiceConsultaNFeDestDocsDistImpl serviceDocs;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void notaEmitidaParaAEmpresaChegaComoResumo() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35", "1");
        FisFixtures.Emissor empresa = f.emissor("SC", "42", "1");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        // The supplier issues a note of 250.00 with series 7, addressed to the company's CNPJ.
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(fornecedor, empresa.cnpj, 7, numero, "250.00");
        // The settings must be in place before distribution, since the component reads them from
        // service configuration.
        configurarDistribuicao(f, empresa);

        TaskProcessResult result = new TaskProcessResult();
        compDistribuicao.distribuicaoNFe(empresa.empresa, result);

        // Errors collected in the result are shown in full on failure.
        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFeDestDocsDist doc = serviceDocs.getByChave(a.chave);
        // A freshly distributed document must be in the initial summary-download status.
        assertEquals(EnumConstStatLancNFTerceiros.STAT_INICIAL_DOWNLOAD_RESUMIDO.getValue(), doc.getStatusSistema());
        assertEquals(fornecedor.cnpj, doc.getCnpjEmitente());
        assertEquals(empresa.cnpj, doc.getCnpjDestinatarioTomador());
        assertEquals(250.0, doc.getValor());
        assertEquals(numero, doc.getNumeroDoc());
        // The parent query record is read inside a transaction, because the link is navigated from
        // a loaded document.
        ConsultaNFeDestDist consulta = f.tx(() -> f.session().get(ConsultaNFeDestDocsDist.class, doc.getIdentificador()).getConsultaNFeDestDist());
        assertEquals((short) 1, consulta.getConsiderarNSUConsulta());
        // Long.parseLong ignores any zero padding, so "000000000000001" and "1" both pass.
        // Starting from NSU_INICIAL 0, the first distributed document must move the NSU to 1.
        assertEquals(1L, Long.parseLong(consulta.getNumeroNSU()));
    }

    /**
     * Ciência da emissão sent for the summary moves it to "ciência" and makes the stand-in release
     * the full note, which the pending-download run then stores as the document's XML.
     */
    @Test
    void cienciaLiberaODownloadDoXmlCompleto() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35", "1");
        FisFixtures.Emissor empresa = f.emissor("SC", "42", "1");
        long numero = FisFixtures.numero() % 1_000_000_000L;
        FisFixtures.Autorizacao a = FisFixtures.autorizarNFe(fornecedor, empresa.cnpj, 7, numero, "310.50");
        configurarDistribuicao(f, empresa);
        // The automatic-download service is configured for the company alongside distribution.
        f.configServicos("DOWNLOAD_AUTOMATICO_NFE", "ID_EMPRESA", empresa.empresa.getIdentificador() + ";");
        // Distribution runs first so the summary exists before the ciência event is built from it.
        compDistribuicao.distribuicaoNFe(empresa.empresa, new TaskProcessResult());
        TipoEventoManifestoNFe ciencia = new TipoEventoManifestoNFe();
        ciencia.setCodEvento("210210");
        // The event type with code 210210 is saved so the helper can attach a persisted type to
        // the new event.
        f.save(ciencia);

        // The event is built from the summary, sent, saved, and turned into the document's new
        // status in one transaction. The document's status follows the event's returned status and
        // motive.
        EvtNFeManifestoDest ev = f.tx(() -> {
            ConsultaNFeDestDocsDist doc = serviceDocs.getByChave(a.chave);
            EvtNFeManifestoDest novo = helperManifesto.getNovoEvento(doc, empresa.empresa, ciencia);
            // The event is sent with production parameters, while distribution is configured
            // through HOMOLOGACAO_PRODUCAO.
            novo = compManifesto.manifestarNFeEnviarEventoSalvar(novo, helperCertificado.build(empresa.certificado).getParamsCertificado(ConstAmbiente.PRODUCAO));
            new CompStatusConsNFeDoc().definirStatusConsultaDoc(doc, novo.getStatus(), novo.getMotivo());
            return novo;
        });

        assertEquals((short) 135, ev.getStatus(), ev.getMotivo());
        // The note's remote record must list the event as 210210 with the company's CNPJ as
        // author.
        JsonNode evento = FisFixtures.notaSefaz(a.chave).get("eventos").get(0);
        assertEquals("210210", evento.get("tpEvento").asText());
        assertEquals(empresa.cnpj, evento.get("autor").asText());
        assertEquals(EnumConstStatLancNFTerceiros.STAT_INTER_CIENCIA_OPERACAO.getValue(), serviceDocs.getByChave(a.chave).getStatusSistema());

        // The download run takes the company's certificate and returns its own result to check.
        TaskProcessResult result = compDownload.consultaERealizaDownloadXMLPendentes(empresa.certificado, empresa.empresa);

        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFeDestDocsDist baixado = serviceDocs.getByChave(a.chave);
        // A completed download links the document to a stored third-party XML record.
        assertNotNull(baixado.getIdRegXMLTerc());
        XMLNFeCTe xml = f.tx(() -> f.session().get(XMLNFeCTe.class, baixado.getIdRegXMLTerc()));
        // The stored content must be a processed note (nfeProc) carrying the supplier's
        // authorization protocol.
        assertTrue(xml.getConteudoXML().contains("<nfeProc") && xml.getConteudoXML().contains(a.nProt), xml.getConteudoXML());
        assertEquals(fornecedor.cnpj, xml.getCnpjEmitente());
    }

    @Test
    void operacaoNaoRealizadaComJustificativaCurtaDizQueFaltaJustificativa() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor empresa = f.emissor("SC", "42", "1");
        TipoEventoManifestoNFe naoRealizada = new TipoEventoManifestoNFe();
        naoRealizada.setCodEvento("210240");
        f.save(naoRealizada);
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setEmpresa(empresa.empresa);
        // The key is 2 + 42 = 44 characters, so it has a valid length without naming any real
        // note.
        ev.setChave("42" + "0".repeat(42));
        ev.setTipoEvento(naoRealizada);
        // The justification "Nao houve" has 9 characters, which the test treats as too short.
        ev.setJustificativaEvento("Nao houve");
        // The certificate parameters are built inside a transaction before the call.
        ParamsCertificado params = f.tx(() -> helperCertificado.build(empresa.certificado).getParamsCertificado(ConstAmbiente.PRODUCAO));

        ExceptionInvalidState ex = assertThrows(ExceptionInvalidState.class, () -> compManifesto.manifestarNFeEnviarEvento(ev, params));

        // Only the error code is checked, not the message.
        assertEquals("E.ERP.0858.002", ex.getErrorCode());
    }

    /** A ciência rejected because the NF-e was cancelled marks a document with no invoice as cancelled. */
    @Test
    void cienciaRejeitadaPorNotaCanceladaMarcaODocumentoComoCancelado() {
        // No database or network is used here: the document is built in memory with one event of
        // status 650.
        ConsultaNFeDestDocsDist doc = new ConsultaNFeDestDocsDist();
        EvtNFeManifestoDest ev = new EvtNFeManifestoDest();
        ev.setStatus((short) 650);
        doc.getEvtNFeManifestoDest().add(ev);

        // The one-argument overload derives the document's status from its attached events.
        new CompStatusConsNFeDoc().definirStatusConsultaDoc(doc);

        assertEquals(EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA.getValue(), doc.getStatusSistema());
    }

    /**
     * The service key is spelled as the component reads it. The company id is followed by ";", the
     * certificate id is given, HOMOLOGACAO_PRODUCAO is set to 1, and the NSU starts at 0.
     */
    private static void configurarDistribuicao(FisFixtures f, FisFixtures.Emissor empresa) {
        f.configServicos("DITRIBUICAO_XML_NFES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", String.valueOf(empresa.certificado.getIdentificador()),
                "HOMOLOGACAO_PRODUCAO", "1",
                "NSU_INICIAL", "0");
    }
}
