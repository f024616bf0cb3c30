/*
 * Runs the MDF-e XML and manifest services against a Spring context and a live Hibernate session,
 * with rows created by FisFixtures inside its own transactions. Each test builds a fresh issuer
 * and a version row with code 3.00, then one or more manifests through the manifesto helper. Where
 * XML is needed, it attaches stored content through the xml helper. Service reads that depend on
 * an open session run inside f.tx. The numbers and company rows are created per test, so the
 * assertions only look at the rows that test made.
 */
package com.fenrevio.basementorservice.service.impl.manifestocteeletronico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ManifestoCteContratante;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.ManifestoCteNfe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.VersaoManifestoCte;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosMDFe;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * MDF-e: the stored signed manifest and its authorization come out as one processed
 * mdfeProc XML of the manifest's version (one file, or a zip of several without repeats); a
 * manifest without stored XML is refused; the company's manifests still open (authorized, not
 * closed) are listed in number order; in the central of own documents a manifest linked to
 * several NF-e is listed once.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceManifestoCteEletronicoXMLImplTest {

    /**
     * MDF-e namespace written into both the MDFe and the protMDFe fragments, so that the service
     * sees the stored content as namespaced MDF-e XML.
     */
    static final String NS = "http://www.portalfiscal.inf.br/mdfe";

    @Autowired
    ServiceManifestoCteEletronicoXMLImpl serviceXml;

    @Autowired
    ServiceManifestoCteEletronicoImpl serviceManifesto;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Saves a manifest of the given issuer, version, number and status, with series 1 and a key
     * built from the issuer's state and CNPJ, model 58, and the number used twice. Its identifier
     * and key are then available to the tests.
     */
    private ManifestoCteEletronico manifesto(FisFixtures f, FisFixtures.Emissor emitente, VersaoManifestoCte versao, int numero, short status) {
        ManifestoCteEletronico m = new ManifestoCteEletronico();
        m.setEmpresa(emitente.empresa);
        m.setVersaoManifestoCte(versao);
        m.setNumero(numero);
        m.setSerie("1");
        m.setStatus(status);
        m.setDataEmissao(new Date());
        m.setChaveManifestoCte(FisFixtures.chave(emitente.uf(), OffsetDateTime.now(), emitente.cnpj, "58", 1, numero, numero));
        f.save(m);
        return m;
    }

    /**
     * Saves the stored XML row of a manifest: a minimal signed-manifest body, plus an
     * authorization protocol only when aprovado is true. A manifest passed with false has XML but
     * no approval content.
     */
    private XMLManifestoCte xml(FisFixtures f, ManifestoCteEletronico m, boolean aprovado) {
        XMLManifestoCte x = new XMLManifestoCte();
        x.setIdManifesto(m.getIdentificador());
        // The Id attribute carries the manifest key and nMDF carries its number, so each body can
        // be told apart in the output.
        x.setConteudoXML("<MDFe xmlns=\"" + NS + "\"><infMDFe versao=\"3.00\" Id=\"MDFe" + m.getChaveManifestoCte() + "\"><ide><nMDF>" + m.getNumero()
                + "</nMDF></ide></infMDFe></MDFe>");
        if (aprovado) {
            // Protocol number is 9 followed by the manifest number, with cStat 100. For number
            // 4711 the protocol reads <nProt>94711</nProt>, which the test looks for later.
            x.setConteudoAprovacao("<protMDFe xmlns=\"" + NS + "\" versao=\"3.00\"><infProt><chMDFe>" + m.getChaveManifestoCte()
                    + "</chMDFe><cStat>100</cStat><nProt>9" + m.getNumero() + "</nProt></infProt></protMDFe>");
        }
        f.save(x);
        return x;
    }

    @Test
    void manifestoSaiComoMdfeProcDaSuaVersao() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor emitente = f.emissor("SC", "42");
        VersaoManifestoCte versao = new VersaoManifestoCte();
        versao.setCodigo("3.00");
        f.save(versao);
        // The modulo keeps the magnitude below one million, so the cast to int cannot overflow and
        // numero + 1, + 2 or + 5 stays in range.
        int numero = (int) (FisFixtures.numero() % 1_000_000L);
        ManifestoCteEletronico m = manifesto(f, emitente, versao, numero, (short) 100);
        xml(f, m, true);

        // The service combines the stored body and the stored protocol into one processed
        // document.
        String proc = serviceXml.getXMLStr(m.getIdentificador());

        // The wrapper must be mdfeProc and carry the version code of the manifest's
        // VersaoManifestoCte row, which is 3.00 here.
        assertTrue(proc.contains("<mdfeProc") && proc.contains("versao=\"3.00\""), proc);
        // An index above zero means MDFe is nested inside the wrapper rather than being the root,
        // and the protocol must come after the body.
        int mdfe = proc.indexOf("<MDFe");
        int prot = proc.indexOf("<protMDFe");
        assertTrue(mdfe > 0 && prot > mdfe, proc);
        assertTrue(proc.contains("<nProt>9" + numero + "</nProt>"), proc);
        // The single-file export is named after the manifest key, checked through the file name.
        File arquivo = serviceXml.getXMLFile(m.getIdentificador());
        assertTrue(arquivo.getName().contains(m.getChaveManifestoCte()), arquivo.getName());

        // a second manifest in the zip; the repeated id gives no second file
        ManifestoCteEletronico outro = manifesto(f, emitente, versao, numero + 1, (short) 100);
        // This second manifest has no protocol, yet it still counts as one zip entry below.
        xml(f, outro, false);
        // The id list holds m twice, so three ids must yield two entries: one per distinct
        // manifest.
        File zip = serviceXml.getXMLsZipFile(List.of(m.getIdentificador(), outro.getIdentificador(), m.getIdentificador()));
        try (ZipFile z = new ZipFile(zip)) {
            List<String> nomes = z.stream().map(e -> e.getName()).collect(Collectors.toList());
            assertEquals(2, nomes.size(), nomes.toString());
        }

        // A manifest saved without any XML row; asking for its XML must fail with the given error
        // code rather than return a document.
        ManifestoCteEletronico semXml = manifesto(f, emitente, versao, numero + 2, (short) 100);
        ExceptionInvalidData ex = assertThrows(ExceptionInvalidData.class, () -> serviceXml.getXMLStr(semXml.getIdentificador()));
        assertEquals("E.ERP.1910.001", ex.getErrorCode());
    }

    @Test
    void zipDasChavesTrazSeusManifestos() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor emitente = f.emissor("SC", "42");
        VersaoManifestoCte versao = new VersaoManifestoCte();
        versao.setCodigo("3.00");
        f.save(versao);
        int numero = (int) (FisFixtures.numero() % 1_000_000L);
        ManifestoCteEletronico m = manifesto(f, emitente, versao, numero, (short) 100);
        xml(f, m, true);

        // This overload takes a manifest key instead of ids, and the zip must hold exactly one
        // entry named after that key.
        File zip = serviceXml.getXMLsZipFile(m.getChaveManifestoCte());

        try (ZipFile z = new ZipFile(zip)) {
            List<String> nomes = z.stream().map(e -> e.getName()).collect(Collectors.toList());
            assertEquals(1, nomes.size(), nomes.toString());
            assertTrue(nomes.get(0).contains(m.getChaveManifestoCte()), nomes.toString());
        }
    }

    @Test
    void manifestosNaoEncerradosDaEmpresa() {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor emitente = f.emissor("SC", "42");
        FisFixtures.Emissor outraEmpresa = f.emissor("SC", "42");
        VersaoManifestoCte versao = new VersaoManifestoCte();
        versao.setCodigo("3.00");
        f.save(versao);
        int numero = (int) (FisFixtures.numero() % 1_000_000L);
        // Saved out of number order (numero + 5 before numero) so that the expected result proves
        // sorting by number, not by insertion.
        ManifestoCteEletronico segundo = manifesto(f, emitente, versao, numero + 5, (short) 100);
        ManifestoCteEletronico primeiro = manifesto(f, emitente, versao, numero, (short) 100);
        // Statuses 132 and 101 are left out. The manifest with status 100 of the other company is
        // left out as well, because the query is per company.
        manifesto(f, emitente, versao, numero + 1, (short) 132); // closed
        manifesto(f, emitente, versao, numero + 2, (short) 101); // cancelled
        manifesto(f, outraEmpresa, versao, numero + 3, (short) 100);

        // Run inside f.tx so that the service's query has a current session.
        List<ManifestoCteEletronico> abertos = f.tx(() -> serviceManifesto.getManifestoCteEletronicoNaoEncerradosPorEmpresa(emitente.empresa));

        assertEquals(List.of(primeiro.getIdentificador(), segundo.getIdentificador()),
                abertos.stream().map(ManifestoCteEletronico::getIdentificador).collect(Collectors.toList()));
    }

    @Test
    void manifestoComVariasNFeApareceUmaVezNaCentral() {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor emitente = f.emissor("SC", "42");
        VersaoManifestoCte versao = new VersaoManifestoCte();
        versao.setCodigo("3.00");
        f.save(versao);
        // The contracting person is created in the issuer's city and is then used as a search
        // filter in getMdfes.
        Pessoa contratante = f.pessoa("Contratante", FisFixtures.cnpj(), emitente.cidade);
        ManifestoCteEletronico m = manifesto(f, emitente, versao, (int) (FisFixtures.numero() % 1_000_000L), (short) 100);
        ManifestoCteContratante c = new ManifestoCteContratante();
        c.setManifestoCteEletronico(m);
        c.setPessoa(contratante);
        ManifestoCteNfe nfe1 = new ManifestoCteNfe();
        nfe1.setManifestoCteEletronico(m);
        ManifestoCteNfe nfe2 = new ManifestoCteNfe();
        nfe2.setManifestoCteEletronico(m);
        // Two NF-e rows point to the same manifest. A join over them could repeat the manifest,
        // and the assertion expects one row only.
        f.save(c, nfe1, nfe2);

        // Page size 10 and offset 0, filtered by the issuer's company group and the contracting
        // person; the other filters are zero or null.
        List<DTOCentralDocsPropriosMDFe> mdfes = f.tx(() -> serviceManifesto.getMdfes(10, 0, emitente.empresa.getEmpresaDados().getGrupoEmpresa(),
                contratante, (short) 0, null, null, (short) 0, null, (short) 0, null));

        assertEquals(List.of(m.getIdentificador()), mdfes.stream().map(DTOCentralDocsPropriosMDFe::getIdentificador).collect(Collectors.toList()));
    }
}
