/*
 * Imports own NF-e XML documents through ServiceNotaFiscalPropriaImpl against a database prepared
 * with FisFixtures. The first test stores a note, then imports an XML with the same number and
 * series in authorized and cancelled form, and expects the stored note back both times with no
 * second one saved. The second test imports an authorized XML to an unknown CNPJ with every option
 * supplied. It expects a new client and unit and a note with both items, their CFOP and the XML's
 * total.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesECommerce;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.io.StringReader;

import org.hibernate.SessionFactory;
import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Import own NF-e XML files: an XML whose number and series the company already holds is not
 * imported again; the stored note comes back, its missing purpose filled from its operation
 * nature. This holds for an authorized note (nfeProc) and for a cancelled one (bare NFe).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceNotaFiscalPropriaImplXmlTest {

    /**
     * The NF-e XML namespace, declared on the root of each document in these tests.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    @Autowired
    ServiceNotaFiscalPropriaImpl service;

    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Parses an XML string into a JDOM document; a parse error is thrown out of the test method.
     */
    private static Document xml(String s) throws Exception {
        return new SAXBuilder().build(new StringReader(s));
    }

    @Test
    void aNoteAlreadyImportedIsReturnedInsteadOfImportedAgain() throws Exception {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), fx.cidade("SC", "42")));
        FinalidadeEmNFe normal = new FinalidadeEmNFe();
        normal.setCodigo("1");
        normal.setDescricao("NF-e normal");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + FisFixtures.unico());
        venda.setAtivo((short) 1);
        venda.setFinalidadeEmNFe(normal);
        venda.setFinalidadeEmNFeTipo(normal);
        // Kept below 10^9 in size so the int cast cannot overflow, giving each run a fresh number.
        int numero = (int) (FisFixtures.numero() % 1_000_000_000L);
        // The stored note has the same number and series 7 as the XML. Its own purpose fields stay
        // empty, while its nature points to the normal purpose in both of its fields.
        NotaFiscalPropria existente = new NotaFiscalPropria();
        existente.setEmpresa(empresa);
        existente.setNumeroNota(numero);
        existente.setSerie("7");
        existente.setNaturezaOperacao(venda);
        fx.save(normal, venda, existente);

        // The ide block holds only the series and the number, and the test expects that to be
        // enough to find the stored note.
        String ide = "<infNFe versao=\"4.00\"><ide><serie>7</serie><nNF>" + numero + "</nNF></ide></infNFe>";
        // The authorized form is nfeProc wrapping NFe and protNFe. Every option and account
        // argument is null, so with a known number and series the method is expected to return
        // before it needs them.
        NotaFiscalPropria autorizada = service.importarNotaPropriaPorXML(
                xml("<nfeProc xmlns=\"" + NS + "\"><NFe>" + ide + "</NFe><protNFe><infProt/></protNFe></nfeProc>"),
                null, null, null, empresa, null, null, null, null);
        assertEquals(existente.getIdentificador(), autorizada.getIdentificador());
        // Both purpose fields of the returned note come from its nature.
        assertEquals(normal.getIdentificador(), autorizada.getFinalidadeEmNFe().getIdentificador());
        assertEquals(normal.getIdentificador(), autorizada.getFinalidadeEmNFeTipo().getIdentificador());

        // The cancelled form is a bare NFe root without a protocol, passed to the separate import
        // for cancelled notes.
        NotaFiscalPropria cancelada = service.importarNotaPropriaCanceladaPorXML(xml("<NFe xmlns=\"" + NS + "\">" + ide + "</NFe>"),
                null, null, null, empresa, null, null, null, null);
        assertEquals(existente.getIdentificador(), cancelada.getIdentificador());

        // No second note was stored.
        Long notas = fx.tx(() -> (Long) fx.session().createQuery("select count(*) from NotaFiscalPropria where empresa = :e")
                .setParameter("e", empresa).uniqueResult());
        assertEquals(1L, notas);
    }

    /**
     * The authorized XML of a note to a CNPJ the company does not know: the client is created (with
     * its person, accounts, billing data and a unit of the e-commerce category) and the note comes
     * with its items, their fiscal model and CFOP, and the XML's total.
     */
    @Test
    void aNoteToANewClientCreatesTheClient() throws Exception {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC", "42");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), cidade));
        OpcoesImpostos impostos = fx.opcoesImpostos(empresa, (short) 1);
        OpcoesContabeis contabeis = DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        EmpresaContabilidade contabilidade = zerado(new EmpresaContabilidade());
        contabilidade.setEmpresa(empresa);
        Cor cor = new Cor();
        cor.setNome("Unica " + FisFixtures.unico());
        OpcoesFaturamento faturamento = zerado(new OpcoesFaturamento());
        faturamento.setEmpresa(empresa);
        faturamento.setUsarGradeUnica(1.0);
        faturamento.setCor(cor);
        VersaoNFe v400 = new VersaoNFe();
        v400.setCodigo("4.00");
        faturamento.setVersaoNFe(v400);
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + FisFixtures.unico());
        venda.setAtivo((short) 1);
        venda.setEntradaSaida((short) 1);
        venda.setTipoEstoque(0);
        venda.setModeloDocFiscal(mod55);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Loja virtual " + FisFixtures.unico());
        // The e-commerce options supply the nature and the category that the new client's unit is
        // expected to receive.
        OpcoesECommerce ecommerce = new OpcoesECommerce();
        ecommerce.setEmpresa(empresa);
        ecommerce.setNaturezaOperacaoNF(venda);
        ecommerce.setCategoriaPessoa(categoria);
        StatusLoteFabricacao liberado = new StatusLoteFabricacao();
        liberado.setLoteBloqueado((short) 0);
        Cfop cfop = zerado(new Cfop());
        cfop.setCodigo("5.102");
        OpcoesContabeisBaixaTitulos baixa = new OpcoesContabeisBaixaTitulos();
        OpcoesFinanceiras financeiras = new OpcoesFinanceiras();
        financeiras.setEmpresa(empresa);
        fx.save(financeiras, contabilidade, cor, v400, faturamento, mod55, venda, categoria, ecommerce, liberado, cfop, baixa);
        String[] codigos = new String[2];
        // Two products are made. Each gets the auxiliary code EC plus its identifier, the same
        // text the XML sends as cProd, and a sales model of its own for the category and nature
        // above.
        for (int i = 0; i < 2; i++) {
            Produto p = FixturesSuprimentos.produto(empresa, "Caneca", x -> zerado(x).setStatusLoteFabricacao(liberado));
            codigos[i] = String.valueOf(p.getIdentificador());
            fx.tx(() -> {
                fx.session().get(Produto.class, p.getIdentificador()).setCodigoAuxiliar("EC" + p.getIdentificador());
                return null;
            });
            // A sales model of the product: ICMS CST 00, IPI 53, PIS/COFINS 07.
            serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(fx.modeloFiscalTributado(empresa, cidade.getUf(), categoria, venda, p, "102")));
        }
        // At most nine digits in size, so it fits the 9-digit padding of the key below.
        int numero = (int) (FisFixtures.numero() % 1_000_000_000L);
        String cnpj = FisFixtures.cnpj();
        // 26 fixed characters, the number padded to 9 digits and a 10-character tail make 45.
        // substring cuts that to the 44 characters of an NF-e access key.
        String chave = ("42250611222333000181550010" + String.format("%09d", numero) + "1123456780").substring(0, 44);
        String det = "";
        for (int i = 0; i < 2; i++) {
            // Each item has 2 units at 25.00, giving a vProd of 50.00, and the two items add up to
            // the 100.00 in ICMSTot. The CFOP is written without its dot.
            det += "<det nItem=\"" + (i + 1) + "\"><prod><cProd>EC" + codigos[i] + "</cProd><CFOP>5102</CFOP><qCom>2</qCom><vUnCom>25.00</vUnCom>"
                    + "<vProd>50.00</vProd></prod></det>";
        }
        // The recipient's cMun is the IBGE code of the city saved above. Its CNPJ is fresh, so no
        // client exists for it yet.
        Document d = xml("<nfeProc xmlns=\"" + NS + "\"><NFe><infNFe Id=\"NFe" + chave + "\" versao=\"4.00\"><ide><cNF>12345678</cNF><mod>55</mod>"
                + "<serie>1</serie><nNF>" + numero + "</nNF><dhEmi>2025-06-10T09:30:00-03:00</dhEmi><dhSaiEnt>2025-06-10T09:30:00-03:00</dhSaiEnt>"
                + "<tpNF>1</tpNF><tpImp>1</tpImp><tpEmis>1</tpEmis><cDV>0</cDV><finNFe>1</finNFe><indFinal>1</indFinal><indPres>2</indPres></ide>"
                + "<dest><CNPJ>" + cnpj + "</CNPJ><xNome>Cliente Novo</xNome><enderDest><xLgr>Rua A</xLgr><nro>10</nro><xBairro>Centro</xBairro>"
                + "<cMun>" + cidade.getCodIbgeCompleto() + "</cMun><CEP>89000000</CEP></enderDest><indIEDest>9</indIEDest></dest>" + det
                + "<total><ICMSTot><vBCST>0</vBCST><vProd>100.00</vProd><vFrete>0</vFrete><vSeg>0</vSeg><vDesc>0</vDesc><vIPI>0</vIPI><vPIS>0</vPIS>"
                + "<vCOFINS>0</vCOFINS><vOutro>0</vOutro><vICMS>17.00</vICMS><vNF>100.00</vNF></ICMSTot></total></infNFe></NFe>"
                + "<protNFe><infProt><nProt>142250000000001</nProt><cStat>100</cStat><xMotivo>Autorizado</xMotivo></infProt></protNFe></nfeProc>");

        // The import runs in one transaction with the options reloaded in the current session;
        // only the write-off options are passed as they were saved.
        NotaFiscalPropria nota = fx.tx(() -> service.importarNotaPropriaPorXML(d, fx.session().get(OpcoesFaturamento.class, faturamento.getIdentificador()),
                fx.session().get(OpcoesFinanceiras.class, financeiras.getIdentificador()),
                fx.session().get(OpcoesECommerce.class, ecommerce.getIdentificador()), fx.session().get(Empresa.class, empresa.getIdentificador()),
                fx.session().get(EmpresaContabilidade.class, contabilidade.getIdentificador()), baixa,
                fx.session().get(OpcoesContabeis.class, contabeis.getIdentificador()), fx.session().get(OpcoesImpostos.class, impostos.getIdentificador())));

        assertEquals("Cliente Novo", nota.getUnidadeFatCliente().getPessoa().getNome());
        assertEquals(categoria.getIdentificador(), nota.getUnidadeFatCliente().getCategoriaPessoa().getIdentificador());
        // Exactly one person with the new CNPJ and with accounts is expected, so the client is
        // created once and gets its accounts.
        assertEquals(1L, fx.tx(() -> fx.session().createQuery("select count(*) from Pessoa p where p.contasPessoa is not null and p.complemento.cnpj = :c")
                .setParameter("c", cnpj).uniqueResult()));
        assertEquals(2, nota.getItensNotaPropria().size());
        // The XML's 5102 is matched to the stored CFOP 5.102.
        assertEquals("5.102", nota.getItensNotaPropria().get(1).getItemNotaLivroFiscal().getCfop().getCodigo());
        // The note's total equals the XML's vNF of 100.00.
        assertEquals(100.0, nota.getValoresNfPropria().getValorTotal(), 0.001);
    }
}
