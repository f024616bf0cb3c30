/*
 * Each test builds CT-e rows through the cte helper, which stores the CT-e XML and authorization
 * content in the CT-e's XMLCTe row, and then reads back what ServiceCteXMLImpl writes. The first
 * test parses the file of one CT-e with JDOM and compares element names, namespace and versao
 * attributes; it also covers a CT-e with no content and a list of ids with a repeat. The second
 * test opens the zip built from two access keys and compares its entry names.
 */
package com.fenrevio.basementorservice.service.impl.cte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.impl.xmlcte.ServiceXMLCTeImpl;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.hibernate.SessionFactory;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * CT-e XML delivery: the stored CT-e is delivered as cteProc (the CT-e, then its protocol) in
 * the CT-e namespace with the version of the CT-e, in a file named after its key; a stored
 * authorisation whose root is not protCTe is wrapped in one, a protCTe is used as it is, and a
 * CT-e without stored content gives no file.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCteXMLImplTest {

    /**
     * Namespace given to every element of the sample XML; the output root must carry it too.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/cte";

    @Autowired
    ServiceCteXMLImpl serviceCteXml;

    @Autowired
    ServiceXMLCTeImpl serviceXmlCte;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds a 44-character key: a fixed 25-character prefix plus the last 19 characters of the
     * zero-padded unique number, so "123" becomes sixteen zeros followed by 123.
     */
    private Cte cte(FinFixtures fx, VersaoCTe versao, String conteudo, String aprovacao) {
        Cte c = new Cte();
        String numero = "0000000000000000000" + fx.unico();
        c.setChaveCte("4225061122233300018157001" + numero.substring(numero.length() - 19));
        c.setVersaoCte(versao);
        fx.save(c);
        // Relies on an XMLCTe row existing for the just-saved CT-e; the helper only fills in its
        // content and approval and saves it.
        XMLCTe x = serviceXmlCte.getXmlCTeIdCTe(c.getIdentificador());
        x.setConteudoXML(conteudo);
        x.setConteudoAprovacao(aprovacao);
        serviceXmlCte.saveOrUpdate(x);
        return c;
    }

    /**
     * Names of the direct children in document order, used to compare the structure without the
     * content.
     */
    private static List<String> filhos(Element e) {
        return e.getChildren().stream().map(Element::getName).collect(Collectors.toList());
    }

    @Test
    void cteIsDeliveredAsCteProc() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        VersaoCTe versao = new VersaoCTe();
        versao.setCodigo("4.00");
        fx.save(versao);
        String xml = "<CTe xmlns=\"" + NS + "\"><infCte versao=\"4.00\"/></CTe>";
        // The approval's root is infProt, not protCTe, so the output has to wrap it in a protCTe.
        Cte semProt = cte(fx, versao, xml, "<infProt xmlns=\"" + NS + "\"><cStat>100</cStat></infProt>");
        Cte comProt = cte(fx, versao, xml, "<protCTe xmlns=\"" + NS + "\" versao=\"4.00\"><infProt><cStat>100</cStat></infProt></protCTe>");
        // Neither content nor approval is stored for this CT-e.
        Cte vazio = cte(fx, versao, null, null);

        File arquivo = serviceCteXml.getXMLFile(semProt.getIdentificador());

        // The file name is the access key plus "-procCTe", with no extension.
        assertEquals(semProt.getChaveCte() + "-procCTe", arquivo.getName());
        Element proc = new SAXBuilder().build(arquivo).getRootElement();
        assertEquals("cteProc", proc.getName());
        assertEquals(NS, proc.getNamespaceURI());
        assertEquals("4.00", proc.getAttributeValue("versao"));
        assertEquals(List.of("CTe", "protCTe"), filhos(proc));
        // The second child is the protCTe, whose versao is copied from the CT-e's version and
        // which holds only infProt.
        Element prot = proc.getChildren().get(1);
        assertEquals("4.00", prot.getAttributeValue("versao"));
        assertEquals(List.of("infProt"), filhos(prot));

        Element proc2 = new SAXBuilder().build(serviceCteXml.getXMLFile(comProt.getIdentificador())).getRootElement();
        assertEquals(List.of("CTe", "protCTe"), filhos(proc2));
        // An approval that is already a protCTe is not wrapped again, so it still has the single
        // child infProt.
        assertEquals(List.of("infProt"), filhos(proc2.getChildren().get(1)));

        // A CT-e with no stored content gives null instead of a file.
        assertNull(serviceCteXml.getXMLFile(vazio.getIdentificador()));
        // Three ids with one repeat give two files, so a repeated id adds no second file.
        assertEquals(2, serviceCteXml.getXMLsFile(List.of(semProt.getIdentificador(), comProt.getIdentificador(), semProt.getIdentificador())).size());
    }

    @Test
    void zipOfAccessKeysHoldsTheirCtes() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        VersaoCTe versao = new VersaoCTe();
        versao.setCodigo("4.00");
        fx.save(versao);
        String xml = "<CTe xmlns=\"" + NS + "\"><infCte versao=\"4.00\"/></CTe>";
        // No approval is stored for either CT-e, yet both still end up in the zip.
        Cte primeiro = cte(fx, versao, xml, null);
        Cte segundo = cte(fx, versao, xml, null);

        File zip = serviceCteXml.getXMLsZipFile(primeiro.getChaveCte(), segundo.getChaveCte());

        try (ZipFile z = new ZipFile(zip)) {
            // Entry names are sorted before comparing, so the order inside the zip is not part of
            // what is checked.
            assertEquals(List.of(primeiro.getChaveCte() + "-procCTe", segundo.getChaveCte() + "-procCTe"),
                    z.stream().map(ZipEntry::getName).sorted().collect(Collectors.toList()));
        }
    }
}
