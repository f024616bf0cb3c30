/*
 * Each test builds its own issuer, taker and service with FisFixtures, feeds a hand-written XML
 * note as UTF-8 bytes to importNFSeToRps, and reads the saved RPS back inside f.tx. The ABRASF
 * tests build their XML with abrasf and set the NFS-e option to 1. The national-layout tests write
 * their XML inline and set the option to 0. Random numbers from FisFixtures keep notes and service
 * codes apart, and the expected values come from the fixed amounts written into the XML.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Import NFS-e XML into RPS: an NFS-e of the company in the ABRASF layout (inside a query
 * answer) becomes an imported RPS with the note's numbers, taker, service and values; importing
 * the same note again updates that RPS; a note of another company or of an unknown service is
 * refused and stores nothing; a taker not yet known is created under its own name.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompImportacaoXMLTest {

    @Autowired
    SCompImportacaoXML importacao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Wraps one note in a ConsultarNfseRpsResposta. The NFS-e number is numero, and the RPS number
     * is numero + 7 in series A1. The values are fixed at 1500.00 with a rate of 2.00, and only
     * the two CNPJs, the service code, the ISS value and the withheld flag vary. For numero 4521
     * the RPS number is 4528.
     */
    static String abrasf(String cnpjPrestador, String cnpjTomador, long numero, String codigoServico, String valorIss, String issRetido) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ConsultarNfseRpsResposta xmlns=\"http://www.abrasf.org.br/nfse.xsd\"><CompNfse><Nfse versao=\"2.04\">"
                + "<InfNfse Id=\"NFS" + numero + "\"><Numero>" + numero + "</Numero><CodigoVerificacao>AB12CD34</CodigoVerificacao>"
                + "<DataEmissao>2026-12-10T10:15:00</DataEmissao><IdentificacaoRps><Numero>" + (numero + 7) + "</Numero><Serie>A1</Serie></IdentificacaoRps>"
                + "<ValoresNfse><BaseCalculo>1500.00</BaseCalculo><Aliquota>2.00</Aliquota><ValorIss>" + valorIss + "</ValorIss><ValorLiquidoNfse>1500.00</ValorLiquidoNfse></ValoresNfse>"
                + "<PrestadorServico><IdentificacaoPrestador><CpfCnpj><Cnpj>" + cnpjPrestador + "</Cnpj></CpfCnpj></IdentificacaoPrestador><RazaoSocial>Prestador</RazaoSocial></PrestadorServico>"
                + "<DeclaracaoPrestacaoServico><InfDeclaracaoPrestacaoServico><Competencia>2026-12-01</Competencia>"
                + "<Servico><Valores><ValorServicos>1500.00</ValorServicos><ValorIss>" + valorIss + "</ValorIss></Valores><IssRetido>" + issRetido + "</IssRetido>"
                + "<ItemListaServico>" + codigoServico + "</ItemListaServico><Discriminacao>Consultoria em sistemas</Discriminacao><CodigoMunicipio>4205407</CodigoMunicipio></Servico>"
                + "<Tomador><IdentificacaoTomador><CpfCnpj><Cnpj>" + cnpjTomador + "</Cnpj></CpfCnpj></IdentificacaoTomador><RazaoSocial>Tomador</RazaoSocial></Tomador>"
                + "</InfDeclaracaoPrestacaoServico></DeclaracaoPrestacaoServico></InfNfse></Nfse></CompNfse></ConsultarNfseRpsResposta>";
    }

    /**
     * Encodes as UTF-8 to match the encoding that the XML header declares.
     */
    static ByteArrayInputStream io(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void nfseAbrasfViraRpsImportado() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        f.opcoesNFSe(prestador, (short) 1);
        // The taker is saved beforehand with a CNPJ, so the import is expected to link this person
        // rather than create a new one.
        Pessoa tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        // The service is found by this internal code, which abrasf writes into ItemListaServico.
        String codigo = "S" + FisFixtures.numero();
        ItemServicoRPS item = new ItemServicoRPS();
        item.setDescricao("Consultoria");
        item.setIncidirISS((short) 1);
        ServicoRPS servico = new ServicoRPS();
        servico.setCodigoInternoServico(codigo);
        servico.setDescricaoServico("Consultoria");
        servico.setItemServicoRPS(item);
        // The item goes first in the call because the service refers to it.
        f.save(item, servico);
        // Modulo 1,000,000 keeps the note number to at most six digits.
        long numero = FisFixtures.numero() % 1_000_000L;

        TempSaveObj<Rps> ret = importacao.importNFSeToRps(io(abrasf(prestador.cnpj, tomador.getComplemento().getCnpj(), numero, codigo, "30.00", "2")), prestador.empresa);

        assertFalse(ret.getStatus().isErro(), "the imported RPS was refused by its validation");
        Long id = ret.getResult().getIdentificador();
        // The items and the taker chain are touched inside the transaction, so the asserts below,
        // which run outside f.tx, can read them.
        Rps rps = f.tx(() -> {
            Rps r = f.session().get(Rps.class, id);
            r.getItensRps().size();
            r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getIdentificador();
            return r;
        });
        assertEquals((short) 1, rps.getRpsImportado());
        assertEquals(numero, rps.getNumeroNFse());
        // numero + 7 is the RPS number from IdentificacaoRps, kept apart from the NFS-e number.
        assertEquals(numero + 7, rps.getNumero());
        assertEquals("A1", rps.getSerie());
        assertEquals("AB12CD34", rps.getCodigoVerificacao());
        assertEquals(tomador.getIdentificador(), rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getIdentificador());
        assertEquals(servico.getIdentificador(), rps.getServicoRPS().getIdentificador());
        assertEquals(1500.0, rps.getValorServico());
        assertEquals(1500.0, rps.getValorLiquidoNfse());
        assertEquals(2.0, rps.getAliquotaIss());
        // IssRetido 2 is expected to give the normal ISS type, with the 30.00 going to valorIss.
        assertEquals(EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue(), rps.getTipoIss());
        assertEquals(30.0, rps.getValorIss());
        assertEquals(1, rps.getItensRps().size());
        // A single item carrying the full service value of 1500.00.
        assertEquals(1500.0, rps.getItensRps().get(0).getValor());

        // the same note imported again updates its RPS
        TempSaveObj<Rps> outra = importacao.importNFSeToRps(io(abrasf(prestador.cnpj, tomador.getComplemento().getCnpj(), numero, codigo, "30.00", "2")), prestador.empresa);
        // The same id, so the second import updated the first RPS instead of adding another.
        assertEquals(id, outra.getResult().getIdentificador());

        // a note of another company, and a note of an unknown service, are refused
        FisFixtures.Emissor outraEmpresa = f.emissor("SC", "42");
        ExceptionBase ex = assertThrows(ExceptionBase.class, () -> importacao.importNFSeToRps(
                io(abrasf(outraEmpresa.cnpj, tomador.getComplemento().getCnpj(), numero + 1, codigo, "30.00", "2")), prestador.empresa));
        // Each refusal is an ExceptionBase with its own error code.
        assertEquals("E.ERP.0657.005", ex.getErrorCode());
        ex = assertThrows(ExceptionBase.class, () -> importacao.importNFSeToRps(
                io(abrasf(prestador.cnpj, tomador.getComplemento().getCnpj(), numero + 2, codigo + "X", "30.00", "2")), prestador.empresa));
        assertEquals("E.ERP.1268.001", ex.getErrorCode());
        // Only the first RPS exists for the company: the re-import updated it and both refusals
        // stored nothing.
        List<Rps> guardados = f.tx(() -> f.session().createQuery("from Rps where empresa = :e", Rps.class).setParameter("e", prestador.empresa).list());
        assertEquals(1, guardados.size());

        // a taker not yet known, named only in the declaration, is created under its own name
        TempSaveObj<Rps> novo = importacao.importNFSeToRps(io(abrasf(prestador.cnpj, FisFixtures.cnpj(), numero + 3, codigo, "30.00", "2")), prestador.empresa);
        assertEquals("Tomador", f.tx(() -> f.session().get(Rps.class, novo.getResult().getIdentificador())
                .getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome()));
    }

    /**
     * An ABRASF NFS-e whose net value is only in ValoresNfse, with the calculation base under the
     * note's own service values: the RPS takes the net value, not the base.
     */
    @Test
    void nfseAbrasfTomaValorLiquidoDosTotais() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        f.opcoesNFSe(prestador, (short) 1);
        Pessoa tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        String codigo = "S" + FisFixtures.numero();
        ItemServicoRPS item = new ItemServicoRPS();
        item.setDescricao("Consultoria");
        item.setIncidirISS((short) 1);
        ServicoRPS servico = new ServicoRPS();
        servico.setCodigoInternoServico(codigo);
        servico.setDescricaoServico("Consultoria");
        servico.setItemServicoRPS(item);
        f.save(item, servico);
        // Adds a Servico/Valores block holding only a BaseCalculo of 1500.00 before ValoresNfse,
        // and lowers the net value to 1455.00. Net value and base then differ, so the asserts can
        // tell which one the RPS took.
        String xml = abrasf(prestador.cnpj, tomador.getComplemento().getCnpj(), FisFixtures.numero() % 1_000_000L, codigo, "30.00", "2")
                .replace("<ValoresNfse>", "<Servico><Valores><BaseCalculo>1500.00</BaseCalculo></Valores></Servico><ValoresNfse>")
                .replace("<ValorLiquidoNfse>1500.00</ValorLiquidoNfse>", "<ValorLiquidoNfse>1455.00</ValorLiquidoNfse>");

        TempSaveObj<Rps> ret = importacao.importNFSeToRps(io(xml), prestador.empresa);

        Rps rps = f.tx(() -> f.session().get(Rps.class, ret.getResult().getIdentificador()));
        assertEquals(1455.0, rps.getValorLiquidoNfse());
        assertEquals(1500.0, rps.getValorBaseCalculo());
    }

    /**
     * A national-layout NFS-e with the ISS withheld: the service is found by its national and
     * municipal codes and the ISS goes to the withheld value.
     */
    @Test
    void nfseNacionalComIssRetido() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        f.opcoesNFSe(prestador, (short) 0);
        Pessoa tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        // A six-digit national code: 100000 plus a remainder below 900000 lies between 100000 and
        // 999999.
        String nac = String.valueOf(100000 + FisFixtures.numero() % 900000);
        ItemServicoRPS item = new ItemServicoRPS();
        item.setDescricao("Limpeza");
        item.setIncidirISS((short) 1);
        ServicoRPS servico = new ServicoRPS();
        servico.setCodigoServicoNacional(nac);
        // Matches cTribMun in the XML; together with the national code it identifies the service.
        servico.setCodigoServicoMunicipio("07.10");
        servico.setDescricaoServico("Limpeza");
        servico.setItemServicoRPS(item);
        f.save(item, servico);
        long numero = FisFixtures.numero() % 1_000_000L;
        // The note key in the Id joins the city code, fixed digits, the provider CNPJ and the note
        // number zero-padded to 13 digits; for example, 4521 becomes 0000000004521.
        String chave = "4205407" + "2" + "2" + prestador.cnpj + String.format("%013d", numero) + "2612" + "000000001" + "0";
        // Base 800.00 at 5.00 gives ISS 40.00, all of it withheld, with a net value of 760.00.
        // tpRetISSQN is 1, and the DPS number is numero + 3 in series 900.
        String xml = "<NFSe xmlns=\"http://www.sped.fazenda.gov.br/nfse\" versao=\"1.00\"><infNFSe Id=\"NFS" + chave + "\"><cLocIncid>4205407</cLocIncid>"
                + "<nNFSe>" + numero + "</nNFSe><emit><CNPJ>" + prestador.cnpj + "</CNPJ><xNome>Prestador</xNome></emit>"
                + "<valores><vBC>800.00</vBC><pAliqAplic>5.00</pAliqAplic><vISSQN>40.00</vISSQN><vTotalRet>40.00</vTotalRet><vLiq>760.00</vLiq></valores>"
                + "<DPS versao=\"1.00\"><infDPS><tpAmb>2</tpAmb><dhEmi>2026-12-10T09:00:00-03:00</dhEmi><serie>900</serie><nDPS>" + (numero + 3) + "</nDPS>"
                + "<dCompet>2026-12-10</dCompet><prest><CNPJ>" + prestador.cnpj + "</CNPJ></prest><toma><CNPJ>" + tomador.getComplemento().getCnpj() + "</CNPJ>"
                + "<xNome>Tomador</xNome></toma><serv><cServ><cTribNac>" + nac + "</cTribNac><cTribMun>07.10</cTribMun><xDescServ>Limpeza predial</xDescServ></cServ></serv>"
                + "<valores><vServPrest><vServ>800.00</vServ></vServPrest><trib><tribMun><tpRetISSQN>1</tpRetISSQN><pAliq>5.00</pAliq></tribMun></trib></valores>"
                + "</infDPS></DPS></infNFSe></NFSe>";

        TempSaveObj<Rps> ret = importacao.importNFSeToRps(io(xml), prestador.empresa);

        assertFalse(ret.getStatus().isErro(), "the imported RPS was refused by its validation");
        Rps rps = f.tx(() -> f.session().get(Rps.class, ret.getResult().getIdentificador()));
        assertEquals(numero, rps.getNumeroNFse());
        assertEquals(numero + 3, rps.getNumero());
        assertEquals("900", rps.getSerie());
        assertEquals(servico.getIdentificador(), rps.getServicoRPS().getIdentificador());
        // The service value comes from vServ and the net value from vLiq: 800 − 40 = 760.
        assertEquals(800.0, rps.getValorServico());
        assertEquals(760.0, rps.getValorLiquidoNfse());
        // tpRetISSQN 1 is expected to give the withheld type, with the 40.00 in valorIssRetido.
        assertEquals(EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue(), rps.getTipoIss());
        assertEquals(40.0, rps.getValorIssRetido());
        // The RPS description comes from xDescServ.
        assertEquals("Limpeza predial", rps.getDiscriminacao());
    }

    /** The service city of the note (cLocIncid) is stored on the RPS, not the company's city. */
    @Test
    void nfseNacionalGuardaCidadeDeIncidencia() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        f.opcoesNFSe(prestador, (short) 0);
        // A second city, so the incidence city differs from the company's city.
        Cidade incidencia = f.cidade("SC", "42");
        Pessoa tomador = f.pessoa("Tomador", FisFixtures.cnpj(), prestador.cidade);
        String nac = String.valueOf(100000 + FisFixtures.numero() % 900000);
        ItemServicoRPS item = new ItemServicoRPS();
        item.setDescricao("Limpeza");
        item.setIncidirISS((short) 1);
        ServicoRPS servico = new ServicoRPS();
        servico.setCodigoServicoNacional(nac);
        servico.setCodigoServicoMunicipio("07.10");
        servico.setDescricaoServico("Limpeza");
        servico.setItemServicoRPS(item);
        f.save(item, servico);
        long numero = FisFixtures.numero() % 1_000_000L;
        // cLocIncid carries the full IBGE code of the second city while the issuer stays in its
        // own city; the Id here is only NFS plus the number.
        String xml = "<NFSe xmlns=\"http://www.sped.fazenda.gov.br/nfse\" versao=\"1.00\"><infNFSe Id=\"NFS" + numero + "\"><cLocIncid>" + incidencia.getCodIbgeCompleto() + "</cLocIncid>"
                + "<nNFSe>" + numero + "</nNFSe><emit><CNPJ>" + prestador.cnpj + "</CNPJ><xNome>Prestador</xNome></emit><valores><vLiq>800.00</vLiq></valores>"
                + "<DPS versao=\"1.00\"><infDPS><tpAmb>2</tpAmb><dhEmi>2026-12-10T09:00:00-03:00</dhEmi><serie>900</serie><nDPS>" + numero + "</nDPS>"
                + "<dCompet>2026-12-10</dCompet><prest><CNPJ>" + prestador.cnpj + "</CNPJ></prest><toma><CNPJ>" + tomador.getComplemento().getCnpj() + "</CNPJ>"
                + "<xNome>Tomador</xNome></toma><serv><cServ><cTribNac>" + nac + "</cTribNac><cTribMun>07.10</cTribMun><xDescServ>Limpeza</xDescServ></cServ></serv>"
                + "<valores><vServPrest><vServ>800.00</vServ></vServPrest></valores></infDPS></DPS></infNFSe></NFSe>";

        TempSaveObj<Rps> ret = importacao.importNFSeToRps(io(xml), prestador.empresa);

        assertFalse(ret.getStatus().isErro(), "the imported RPS was refused by its validation");
        Rps rps = f.tx(() -> f.session().get(Rps.class, ret.getResult().getIdentificador()));
        // The RPS city is the one named by cLocIncid.
        assertEquals(incidencia.getIdentificador(), rps.getCidade().getIdentificador());
    }
}
