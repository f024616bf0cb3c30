/*
 * Exercises the central XML export for RPS documents and one DANFE refusal. A helper stores an RPS
 * and, when given content, its NFS-e XML through the XML service, keyed by the RPS identifier. The
 * test creates three RPS: one of the company with XML, one of the company without XML, and one of
 * another company with XML. It exports all three ids and opens the resulting zip to check entry
 * names and content. It then checks the record listing, the refusals for another company's id, an
 * empty array and a null type, and a DANFE request that fails with a specific error code.
 */
package com.fenrevio.basementorservice.service.impl.centralexportacaoxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.centralexportacaoxml.EnumConstTipoExportacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.impl.opcoesrelatoriosbi.ServiceBuildOpcoesRelatoriosBI;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.impl.xmlnfserps.ServiceXMLNFseRPSImpl;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Central XML export (RPS/NFS-e): the stored XMLs of the chosen RPS of the company are zipped
 * one file per NFS-e number, RPS without XML are skipped and RPS of other companies are not
 * exported; a missing type or an empty choice is refused. A DANFE is refused while the company
 * has no BI report set up for it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCentralExportacaoXmlTest {

    @Autowired
    ServiceCentralExportacaoXml serviceCentral;

    @Autowired
    ServiceXMLNFseRPSImpl serviceXmlRps;

    @Autowired
    ServiceBuildOpcoesRelatoriosBI serviceRelatoriosBI;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * The RPS is saved first because its generated identifier becomes the key of the XML record.
     * Passing null `xml` leaves the RPS with no stored XML.
     */
    private Rps rps(FinFixtures fx, Empresa empresa, long numeroNFse, String xml) {
        Rps r = new Rps();
        r.setEmpresa(empresa);
        r.setNumeroNFse(numeroNFse);
        fx.save(r);
        if (xml != null) {
            XMLNfseRPS x = new XMLNfseRPS();
            x.setIdRps(r.getIdentificador());
            x.setConteudoXML(xml);
            serviceXmlRps.saveOrUpdate(x);
        }
        return r;
    }

    @Test
    void rpsXmlsOfTheCompanyAreZipped() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Prestadora", fx.cnpjUnico(), fx.cidade("SC")));
        Empresa outra = fx.empresa(fx.pessoa("Outra", fx.cnpjUnico(), fx.cidade("SC")));
        // Taking nanoTime modulo 1e9 keeps NFS-e numbers within nine digits and makes a clash with
        // earlier runs unlikely. The three RPS use `n`, `n+1` and `n+2`.
        long n = System.nanoTime() % 1_000_000_000L;
        Rps comXml = rps(fx, empresa, n, "<?xml version=\"1.0\"?><CompNfse><Numero>" + n + "</Numero></CompNfse>");
        Rps semXml = rps(fx, empresa, n + 1, null);
        Rps deOutra = rps(fx, outra, n + 2, "<CompNfse><Numero>" + (n + 2) + "</Numero></CompNfse>");
        // One array mixes all three cases so a single export shows which are kept and which are
        // skipped.
        Long[] ids = {comXml.getIdentificador(), semXml.getIdentificador(), deOutra.getIdentificador()};

        File zip = serviceCentral.exportarXmls(ids, EnumConstTipoExportacao.RPS, empresa);

        List<String> nomes = new ArrayList<>();
        String conteudo;
        // try-with-resources closes the zip file even when an assertion on it fails.
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                nomes.add(e.getName());
            }
            // This reads the first entry, which the next assertion shows is the only one.
            conteudo = new String(z.getInputStream(z.entries().nextElement()).readAllBytes(), StandardCharsets.UTF_8);
        }
        // A single entry named after the NFS-e number plus `-nfse.xml` proves that the RPS without
        // XML and the other company's RPS were both left out.
        assertEquals(List.of(n + "-nfse.xml"), nomes);
        // The expected text lacks the XML declaration that the stored content began with, so the
        // export writes the document without it. `trim` ignores surrounding whitespace.
        assertEquals("<CompNfse><Numero>" + n + "</Numero></CompNfse>", conteudo.trim());
        // The listing returns two records, the company's own pair including the one without XML,
        // while the other company's RPS is still excluded.
        assertEquals(2, serviceCentral.getDadosRegistros(ids, EnumConstTipoExportacao.RPS, empresa).size());

        // An export whose only id belongs to another company has nothing to export and is refused
        // rather than yielding an empty zip.
        assertThrows(ExceptionInvalidData.class, () -> serviceCentral.exportarXmls(new Long[]{deOutra.getIdentificador()}, EnumConstTipoExportacao.RPS, empresa));
        assertThrows(ExceptionInvalidData.class, () -> serviceCentral.exportarXmls(new Long[0], EnumConstTipoExportacao.RPS, empresa));
        assertThrows(ExceptionInvalidData.class, () -> serviceCentral.getDadosRegistros(ids, null, empresa));

        // The params carry only the company; the other three slots are null.
        DefaultBIParamsMap<String, Object> params = new DefaultBIParamsMap<>();
        params.putItAll(empresa, null, null, null);
        ExceptionInvalidData semRelatorio = assertThrows(ExceptionInvalidData.class,
                () -> serviceRelatoriosBI.getDanfe(new ByteArrayInputStream("<nfeProc/>".getBytes()), params, EnumConstTipoSistema.WEB));
        // The refusal is identified by its error code, not only by the exception type.
        assertEquals("E.ERP.1906.001", semRelatorio.getErrorCode());
    }
}
