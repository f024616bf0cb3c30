/*
 * Checks two ways of delivering stored fiscal XML. For an NFC-e, helpers persist the note with its
 * version and emission type, then store the signed note and optional protocol, and the export
 * component wraps them as nfeProc, either as a string or as a file named by the key. For
 * third-party documents, XMLs stored by key are delivered one file per key, as a list without
 * duplicates or as a zip. Each stored XML needs a distinct 44-character key, which chave builds
 * from a fixture's unique value.
 */
package com.fenrevio.basementorservice.service.impl.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosXMLImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.basementorxml.service.impl.xmlnfecte.ServiceXMLNFeCTeImpl;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.hibernate.SessionFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Deliver fiscal documents: the stored XML of an NF-C-e is delivered as nfeProc (signed note,
 * then its authorization protocol, with the version of the note), a note without protocol is
 * refused unless issued in contingency; stored third-party XMLs are delivered one file per key
 * (duplicates once) or zipped, and an unknown key is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ExportacaoXmlDocumentosFiscaisTest {

    /**
     * Namespace URI of the NFe schema; the note and protocol are written in it and the exported
     * wrapper must use it.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    @Autowired
    SCompXmlDocumentosNFeNFCeImpl sCompXmlDocumentos;

    @Autowired
    ServiceXMLNFCeImpl serviceXmlNFCe;

    @Autowired
    ServiceNotaFiscalTerceirosXMLImpl serviceXmlTerceiros;

    @Autowired
    ServiceXMLNFeCTeImpl serviceXmlNFeCTe;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Appends the unique fragment to a fixed 25-character prefix, pads with 25 zeros and keeps the
     * first 44 characters, so the fragment contributes at most 19 characters; a 6-character
     * fragment, for example, is followed by 13 zeros. Keys only differ if the fragments differ
     * within those first characters.
     */
    private static String chave(String unico) {
        return ("4225061122233300018165001" + unico + "0000000000000000000000000").substring(0, 44);
    }

    /**
     * Saves version "4.00", an emission type with the given code, a period linking to it and then
     * the note in one call, parents before the note; the tests use codes 1 and 5 to get the two
     * outcomes for a note without protocol.
     */
    private NFCe nfce(FinFixtures fx, String chave, short tipoEmissao) {
        VersaoNFe versao = new VersaoNFe();
        versao.setCodigo("4.00");
        TipoEmissaoNFe tipo = new TipoEmissaoNFe();
        tipo.setCodigo(tipoEmissao);
        PeriodoEmissaoNFe periodo = new PeriodoEmissaoNFe();
        periodo.setTipoEmissaoNfe(tipo);
        NFCe n = new NFCe();
        n.setChaveNFCe(chave);
        n.setVersaoNfe(versao);
        n.setPeriodoEmissaoNFe(periodo);
        fx.save(versao, tipo, periodo, n);
        return n;
    }

    /**
     * Stores the signed note as conteudoXML and the protocol as conteudoAprovacao under the note's
     * identifier, so the note must be saved first; a null aprovacao leaves the note without
     * protocol.
     */
    private void xmlNFCe(NFCe n, String conteudo, String aprovacao) {
        XMLNFCe x = new XMLNFCe();
        x.setIdNFCe(n.getIdentificador());
        x.setConteudoXML(conteudo);
        x.setConteudoAprovacao(aprovacao);
        serviceXmlNFCe.saveOrUpdate(x);
    }

    @Test
    void nfceIsDeliveredAsNfeProc() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        String chave = chave(fx.unico());
        NFCe autorizada = nfce(fx, chave, (short) 1);
        // The key appears both in the infNFe Id after the "NFe" prefix and in the protocol's
        // chNFe; cStat 100 is part of the stored protocol text.
        xmlNFCe(autorizada, "<NFe xmlns=\"" + NS + "\"><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\"/></NFe>",
                "<protNFe xmlns=\"" + NS + "\" versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>");

        String xml = sCompXmlDocumentos.exportToString(autorizada);

        Element proc = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        // The wrapper must be in the NFe namespace and carry versao "4.00", the version saved with
        // the note.
        assertEquals("nfeProc", proc.getName());
        assertEquals(NS, proc.getNamespaceURI());
        assertEquals("4.00", proc.getAttributeValue("versao"));
        List<Element> filhos = proc.getChildren();
        // Exactly two children, the note first and its protocol second.
        assertEquals(2, filhos.size());
        assertEquals("NFe", filhos.get(0).getName());
        assertEquals("protNFe", filhos.get(1).getName());
        // The file goes into a fresh temporary directory; its name must start with the key, and
        // parsing it again proves it holds the same wrapper.
        File arquivo = sCompXmlDocumentos.exportToFile(autorizada, Files.createTempDirectory("nfce").toString());
        assertTrue(arquivo.getName().startsWith(chave));
        Document lido = new SAXBuilder().build(arquivo);
        assertEquals("nfeProc", lido.getRootElement().getName());

        // without protocol: refused when issued normally, delivered alone when issued in contingency (FS-DA)
        NFCe semProtocolo = nfce(fx, chave(fx.unico()), (short) 1);
        xmlNFCe(semProtocolo, "<NFe xmlns=\"" + NS + "\"><infNFe/></NFe>", null);
        assertThrows(ExceptionInvalidData.class, () -> sCompXmlDocumentos.exportToString(semProtocolo));
        NFCe contingencia = nfce(fx, chave(fx.unico()), (short) 5);
        xmlNFCe(contingencia, "<NFe xmlns=\"" + NS + "\"><infNFe/></NFe>", null);
        Element soNota = new SAXBuilder().build(new StringReader(sCompXmlDocumentos.exportToString(contingencia))).getRootElement();
        // The contingency note comes back wrapped with only the note inside, no protocol element.
        assertEquals(1, soNota.getChildren().size());
        // no stored XML at all
        NFCe semXml = nfce(fx, chave(fx.unico()), (short) 1);
        assertThrows(ExceptionInvalidData.class, () -> sCompXmlDocumentos.exportToString(semXml));
    }

    @Test
    void thirdPartyXmlsAreDeliveredSingleOrZipped() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        String c1 = chave(fx.unico());
        String c2 = chave(fx.unico());
        for (String c : new String[]{c1, c2}) {
            XMLNFeCTe x = new XMLNFeCTe();
            x.setChaveNFe(c);
            // These stored XMLs are already nfeProc, with no namespace and no XML declaration of
            // their own.
            x.setConteudoXML("<nfeProc versao=\"4.00\"><NFe><infNFe Id=\"NFe" + c + "\"/></NFe></nfeProc>");
            serviceXmlNFeCTe.saveOrUpdate(x);
        }

        File um = serviceXmlTerceiros.getXMLFile(c1);
        assertEquals(c1 + ".xml", um.getName());
        String conteudo = Files.readString(um.toPath(), StandardCharsets.ISO_8859_1);
        // Read as ISO-8859-1, the file must begin with a declaration of that encoding directly
        // followed by the stored root, with nothing in between.
        assertTrue(conteudo.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><nfeProc"), conteudo);
        // c1 is passed twice among three keys, yet two files come back: a repeated key is
        // delivered once.
        assertEquals(2, serviceXmlTerceiros.getXMLsFile(List.of(c1, c2, c1)).size());

        File zip = serviceXmlTerceiros.getXMLsZipFile(c1, c2);
        List<String> nomes = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            // Collections.list turns the zip's Enumeration into a list; each entry is named by its
            // key plus ".xml".
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                nomes.add(e.getName());
            }
        }
        assertEquals(2, nomes.size());
        assertTrue(nomes.contains(c1 + ".xml") && nomes.contains(c2 + ".xml"), nomes.toString());

        String desconhecida = chave(fx.unico());
        // One unknown key makes the whole zip request fail, even though c1 is stored.
        assertThrows(ExceptionInvalidData.class, () -> serviceXmlTerceiros.getXMLsZipFile(c1, desconhecida));
    }
}
