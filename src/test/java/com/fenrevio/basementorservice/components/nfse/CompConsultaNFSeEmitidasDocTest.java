/*
 * Runs the national NFS-e distribution for a company from end to end against a local ADN server at
 * ADN. Each test registers a supplier and the company and posts an NFS-e that names the company as
 * service taker. It then saves the distribution configuration, calls CompConsultaNFSeEmitidasDoc,
 * and reads back what was stored through the docs service and Hibernate sessions. In every test
 * the NFS-e must exist on the server and the configuration must be saved before the component
 * runs.
 */
package com.fenrevio.basementorservice.components.nfse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.nfse.EnumConstNSeStatus;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDist;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestEvtDist;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdist.ServiceConsultaNFSeDestDocsDistImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFeCTe;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Distribute NFS-e issued against the company from the national NFS-e environment: an NFS-e
 * of a supplier to the company, handed to the ADN stand-in (nfse-adn) as the city would, is
 * pulled by NSU and stored as a distributed document with its XML; a later cancellation event
 * moves the document to cancelled; a query by key brings one NFS-e.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompConsultaNFSeEmitidasDocTest {

    /**
     * Base address of the local ADN server; both the NFS-e post and the cancellation post go here.
     */
    static final String ADN = "http://127.0.0.1:18109";

    @Autowired
    CompConsultaNFSeEmitidasDoc compDistribuicao;

    @Autowired
    ServiceConsultaNFSeDestDocsDistImpl serviceDocs;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /** Access key of a national NFS-e (50 digits, check digit by modulo 11). */
    static String chave(String cMun, String cnpj, long numero) {
        // The parts, in order, are: city code, two "2" markers, issuer CNPJ, the number padded to
        // 13 digits, the current yyMM, and 9 digits from FisFixtures.numero(). With a 7-digit city
        // code and a 14-digit CNPJ that is 7+1+1+14+13+4+9 = 49 digits, and the check digit makes
        // 50.
        String k = cMun + "2" + "2" + cnpj + String.format("%013d", numero)
                + OffsetDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyMM")) + String.format("%09d", FisFixtures.numero() % 1_000_000_000L);
        return FisFixtures.comDigitoModulo11(k);
    }

    /** Plays the supplier's city: hands the NFS-e (national layout, tpAmb 2) to the ADN stand-in. */
    static String emitirNFSe(FisFixtures.Emissor fornecedor, String cnpjTomador, long numero, String valor) throws Exception {
        String cMun = fornecedor.cidade.getCodIbgeCompleto();
        String chave = chave(cMun, fornecedor.cnpj, numero);
        // The time is taken at UTC-3 without nanoseconds, in ISO offset form, so dh.substring(0,
        // 10) below is the yyyy-MM-dd competence date.
        String dh = OffsetDateTime.now(ZoneOffset.ofHours(-3)).withNano(0).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        // The DPS Id uses the first 42 characters of the key. tpAmb 2 matches HOMOLOGACAO_PRODUCAO
        // 2 in configurar, and the toma CNPJ is the company's, which is the value checked later as
        // the document's taker CNPJ.
        String xml = "<NFSe xmlns=\"http://www.sped.fazenda.gov.br/nfse\" versao=\"1.00\"><infNFSe Id=\"NFS" + chave + "\"><cLocIncid>" + cMun
                + "</cLocIncid><nNFSe>" + numero + "</nNFSe><dhProc>" + dh + "</dhProc><emit><CNPJ>" + fornecedor.cnpj + "</CNPJ><xNome>Fornecedor de servicos</xNome>"
                + "<xFant>Fornecedor</xFant></emit><valores><vLiq>" + valor + "</vLiq></valores><DPS versao=\"1.00\"><infDPS Id=\"DPS" + chave.substring(0, 42) + "\">"
                + "<tpAmb>2</tpAmb><dhEmi>" + dh + "</dhEmi><serie>900</serie><nDPS>" + numero + "</nDPS><dCompet>" + dh.substring(0, 10) + "</dCompet>"
                + "<prest><CNPJ>" + fornecedor.cnpj + "</CNPJ></prest><toma><CNPJ>" + cnpjTomador + "</CNPJ><xNome>Tomador</xNome></toma>"
                + "<serv><locPrest><cLocPrestacao>" + cMun + "</cLocPrestacao></locPrest><cServ><cTribNac>010701</cTribNac><xDescServ>Suporte tecnico</xDescServ></cServ></serv>"
                + "</infDPS></DPS></infNFSe></NFSe>";
        // The post is checked with exigirSucesso under its own label before the key is returned to
        // the test.
        new ClienteHttp().post(ADN + "/stub/nfse", "application/xml", xml).exigirSucesso("stub nfse");
        return chave;
    }

    private static void configurar(FisFixtures f, FisFixtures.Emissor empresa) {
        // The company id is followed by ";", and the environment is 2, to match tpAmb. With
        // NSU_INICIAL at 0, the assertions below expect the first document at NSU 1, and
        // TIMEOUT_ENTRE_CONSULTAS 0 sets no wait between queries.
        f.configServicos("DITRIBUICAO_XML_NFSES",
                "ID_EMPRESA", empresa.empresa.getIdentificador() + ";",
                "ID_CONFIGURACAO_CERTIFICADO", String.valueOf(empresa.certificado.getIdentificador()),
                "HOMOLOGACAO_PRODUCAO", "2",
                "NSU_INICIAL", "0",
                "TIMEOUT_ENTRE_CONSULTAS", "0");
    }

    @Test
    void nfseDoFornecedorChegaPorNsuECancelamentoAtualizaODocumento() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        // The number is kept below 1,000,000 and is used for both nNFSe and nDPS, which is why
        // getNumeroDoc and getNumeroDPS are both compared with it.
        long numero = FisFixtures.numero() % 1_000_000L;
        String chave = emitirNFSe(fornecedor, empresa.cnpj, numero, "1234.50");
        configurar(f, empresa);

        TaskProcessResult result = compDistribuicao.distribuicaoNFSe(empresa.empresa);

        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFSeDestDocsDist doc = serviceDocs.getByChave(chave);
        assertNotNull(doc, "the distributed NFS-e was not stored");
        assertEquals(numero, doc.getNumeroDoc());
        assertEquals(numero, doc.getNumeroDPS());
        assertEquals("900", doc.getSerieDPS());
        assertEquals(1234.5, doc.getValor());
        assertEquals(empresa.cnpj, doc.getCnpjDestinatarioTomador());
        assertEquals("Suporte tecnico", doc.getDescricaoServico());
        // NSU 1 means this NFS-e is the first document the server hands out to this company.
        assertEquals(1L, doc.getNsu());
        assertEquals(EnumConstNSeStatus.AUTORIZADO.getValueShort(), doc.getStatusSefaz());
        // The two statuses are separate: one for the national environment (authorised), one for
        // the system's own handling (download complete).
        assertEquals(EnumConstStatLancNFTerceiros.STAT_INTER_DOWNLOAD_COMPLETO.getValue(), doc.getStatusSistema());
        XMLNFeCTe xml = f.tx(() -> f.session().get(XMLNFeCTe.class, doc.getIdRegXMLTerc()));
        assertTrue(xml.getConteudoXML().contains("NFS" + chave), xml.getConteudoXML());
        ConsultaNFSeDestDist consulta = f.tx(() -> f.session().get(ConsultaNFSeDestDocsDist.class, doc.getIdentificador()).getConsultaNFSeDestDist());
        // After the first run the query record has its NSU flag set and its last NSU at 1.
        assertEquals((short) 1, consulta.getConsiderarNSUConsulta());
        assertEquals(1L, consulta.getUltNSUConsulta());

        // the supplier cancels the NFS-e: the next run goes on from NSU 1 and gets the event
        new ClienteHttp().post(ADN + "/stub/nfse/" + chave + "/cancelamento", "application/json", "{\"motivo\":\"Servico nao prestado ao tomador\"}")
                .exigirSucesso("stub cancelamento");
        // The second run is for the same company, so it starts from the stored last NSU and
        // receives only the cancellation event.
        result = compDistribuicao.distribuicaoNFSe(empresa.empresa);

        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFSeDestDocsDist cancelado = serviceDocs.getByChave(chave);
        assertEquals(EnumConstNSeStatus.CANCELADA.getValueShort(), cancelado.getStatusSefaz());
        assertEquals(EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA.getValue(), cancelado.getStatusSistema());
        ConsultaNFSeDestEvtDist evt = f.tx(() -> f.session()
                .createQuery("from ConsultaNFSeDestEvtDist where chave = :c", ConsultaNFSeDestEvtDist.class).setParameter("c", chave).uniqueResult());
        // The cancellation posted above is stored as event type 101101 at NSU 2, right after the
        // document's NSU 1.
        assertEquals(101101L, evt.getTipoEventoSefaz());
        assertEquals(2L, evt.getNsu());
    }

    /**
     * The query by key brings the one NFS-e; a key the environment does not hold brings nothing
     * and stores nothing.
     */
    @Test
    void consultaPorChave() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        long numero = FisFixtures.numero() % 1_000_000L;
        String chave = emitirNFSe(fornecedor, empresa.cnpj, numero, "80.00");
        configurar(f, empresa);

        // distribuicaoNFSeNSUEspecifico is given the access key itself, not an NSU, and fetches
        // that single NFS-e.
        TaskProcessResult result = compDistribuicao.distribuicaoNFSeNSUEspecifico(empresa.empresa, chave);

        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFSeDestDocsDist doc = serviceDocs.getByChave(chave);
        assertNotNull(doc);
        assertEquals(80.0, doc.getValor());
        assertEquals(numero, doc.getNumeroDoc());

        // The same parts with numero + 1 build a valid key for a number that was never posted.
        String desconhecida = chave(fornecedor.cidade.getCodIbgeCompleto(), fornecedor.cnpj, numero + 1);
        result = compDistribuicao.distribuicaoNFSeNSUEspecifico(empresa.empresa, desconhecida);
        assertFalse(result.hasErrors(), result.getStrAll());
        assertNull(serviceDocs.getByChave(desconhecida));
    }

    /** The document and its stored XML record the supplier that issued the NFS-e as emitter. */
    @Test
    void emitenteEhOFornecedor() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor fornecedor = f.emissor("SP", "35");
        FisFixtures.Emissor empresa = f.emissor("SC", "42");
        String chave = emitirNFSe(fornecedor, empresa.cnpj, FisFixtures.numero() % 1_000_000L, "50.00");
        configurar(f, empresa);

        TaskProcessResult result = compDistribuicao.distribuicaoNFSeNSUEspecifico(empresa.empresa, chave);

        assertFalse(result.hasErrors(), result.getStrAll());
        ConsultaNFSeDestDocsDist doc = serviceDocs.getByChave(chave);
        // Both the document and its XML record must hold the supplier's CNPJ, which is the emit
        // and prest CNPJ in the posted XML, and not the company's taker CNPJ.
        assertEquals(fornecedor.cnpj, doc.getCnpjEmitente());
        XMLNFeCTe xml = f.tx(() -> f.session().get(XMLNFeCTe.class, doc.getIdRegXMLTerc()));
        assertEquals(fornecedor.cnpj, xml.getCnpjEmitente());
    }
}
