/*
 * Feeds ServiceBuildNFCeV13.saveNFe a JSON array built from nested maps, as the POS sends it, and
 * checks what is stored. Setup saves the document situations and every catalogue row the payload
 * refers to by identifier. One note is synced authorised, then resent cancelled, and a second note
 * is sent denied. After each call the stored NFCe is read inside fx.tx and its situation, items,
 * payments and fiscal books are checked. The nota map is mutated between calls, so the steps
 * depend on running in this order.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * NFC-e synced from the POS (payload version 13): an authorised note is stored with its item
 * (stock movement from the fiscal model, single lot of the product), its payment, its totals, its
 * cash control, the buyer identified on it, one fiscal-book entry of its CFOP and rates, and its
 * XML with the authorisation;
 * the POS gets one acknowledgement per note with its serial, and the XML is downloaded as
 * nfeProc. The same note sent again cancelled
 * updates the stored one: items no longer count nor move stock and the fiscal books are dropped.
 * A note denied on its first sync is stored without payments, fiscal books or XML.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildNFCeV13Test {

    @Autowired
    ServiceBuildNFCeV13 serviceBuildNFCe;

    @Autowired
    ServiceXMLNFCeImpl serviceXmlNFCe;

    @Autowired
    ServiceNFCeXMLImpl serviceNFCeXml;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Inserts a SituacaoDocumento with the given code only when a count query finds none, so
     * repeated runs don't add duplicates. Codes 00, 02 and 04 are the ones later expected for the
     * authorised, cancelled and denied notes.
     */
    private void situacao(FinFixtures fx, String codigo) {
        Long n = fx.tx(() -> (Long) sessionFactory.getCurrentSession()
                .createQuery("select count(*) from SituacaoDocumento where codigo = :c").setParameter("c", codigo).uniqueResult());
        if (n == 0) {
            SituacaoDocumento s = new SituacaoDocumento();
            s.setCodigo(codigo);
            fx.save(s);
        }
    }

    /**
     * Builds a map from alternating key and value arguments, e.g. mapa("a", 1, "b", 2) gives {a=1,
     * b=2}. An odd argument count throws ArrayIndexOutOfBoundsException on the last key, and a
     * non-String key throws ClassCastException.
     */
    private static Map<String, Object> mapa(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    void authorisedNoteIsStoredThenCancelled() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        situacao(fx, "00");
        situacao(fx, "02");
        situacao(fx, "04");
        Empresa empresa = fx.empresa(fx.pessoa("Loja", fx.cnpjUnico(), fx.cidade("SC")));
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        NFCeOpcoes opcoesNFCe = new NFCeOpcoes();
        opcoesNFCe.setEmpresa(empresa);
        fx.save(opcoesNFCe);
        Cfop cfop = new Cfop();
        cfop.setCodigo("5102");
        ModeloFiscal modelo = new ModeloFiscal();
        // Physical movement 1 on the fiscal model is expected to reach the stored item as
        // movimentacaoFisica 1.
        modelo.setMovimentacaoFisica((short) 1);
        Produto produto = new Produto();
        produto.setNome("Cafe " + fx.unico());
        produto.setAtivo((short) 1);
        produto.setAliquotaIcms(17.0);
        // The product has an unblocked lot status, and the stored item is expected to get a lot
        // named "UNICO" of this product.
        StatusLoteFabricacao liberado = new StatusLoteFabricacao();
        liberado.setLoteBloqueado((short) 0);
        produto.setStatusLoteFabricacao(liberado);
        IncidenciaIcms icms = new IncidenciaIcms();
        icms.setCodigo("000");
        IncidenciaPisCofins pisCofins = new IncidenciaPisCofins();
        pisCofins.setCodigo("01");
        MeioPagamento dinheiro = new MeioPagamento();
        dinheiro.setDescricao("Dinheiro");
        TipoPagamentoNFe tipoDinheiro = new TipoPagamentoNFe();
        tipoDinheiro.setCodigo("01");
        ModeloDocFiscal mod65 = new ModeloDocFiscal();
        mod65.setCodigo("65");
        // Model 65 is saved with geraLivroFiscal 1; the authorised note is then expected to have
        // one fiscal-book entry.
        mod65.setGeraLivroFiscal((short) 1);
        NFCeControleCaixa caixa = new NFCeControleCaixa();
        // The payload refers to the cash control by this serial, not by its identifier.
        caixa.setSerialForSinc("CX" + fx.unico());
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA CONSUMIDOR " + fx.unico());
        venda.setEntradaSaida((short) 1);
        VersaoNFe versao = new VersaoNFe();
        versao.setCodigo("4.00");
        fx.save(cfop, modelo, liberado, produto, icms, pisCofins, dinheiro, tipoDinheiro, mod65, caixa, venda, versao);

        String serial = "NFCE" + fx.unico();
        // Joins a fixed head, the fx.unico() value and zero padding, then cuts the result to 44
        // characters. The same key ties the note, its XML Id and the protocol together.
        String chave = ("42250611222333000181650010000000011" + fx.unico() + "000000000").substring(0, 44);
        // The item's values agree with each other: 2 × 25.0 = 50.0, ICMS 17% of 50.0 = 8.5, COFINS
        // 7.6% of 50.0 = 3.8, and PIS 1.65% of 50.0 ≈ 0.83. The fiscal-book entry is later checked
        // against 50.0 and 8.5.
        Map<String, Object> item = mapa("serialForSinc", serial + "-1", "numeroItem", 1, "status", 1,
                "produtoIdentificador", produto.getIdentificador(), "cfopIdentificador", cfop.getIdentificador(),
                "modeloFiscalIdentificador", modelo.getIdentificador(), "quantidadeComercial", 2.0, "valorUnitarioComercial", 25.0,
                "valorTotal", 50.0, "valorTotalBruto", 50.0,
                "icms", mapa("incidenciaIcmsIdentificador", icms.getIdentificador(), "aliquotaIcms", 17.0, "valorBcCalculoIcms", 50.0, "valorIcms", 8.5,
                        "valorIcmsTributado", 50.0, "valorIcmsIsento", 0.0, "valorIcmsOutros", 0.0, "valorIcmsDesonerado", 0.0,
                        "valorIcmsDiferimento", 0.0, "valorIcmsFundoCombPobreza", 0.0),
                "ipi", mapa("aliquota", 0.0),
                "pis", mapa("aliquota", 1.65, "valor", 0.83, "valorBaseCalculo", 50.0),
                "cofins", mapa("incidenciaPisCofinsIdentificador", pisCofins.getIdentificador(), "aliquota", 7.6, "valor", 3.8, "valorBaseCalculo", 50.0));
        // One payment of 50.0 with no change, equal to the note total.
        Map<String, Object> pagamento = mapa("serialForSinc", serial + "-P1", "status", 1, "meioPagamentoIdentificador", dinheiro.getIdentificador(),
                "tipoPagamentoNFeIdentificador", tipoDinheiro.getIdentificador(), "valor", 50.0, "valorLiquido", 50.0, "valorTroco", 0.0);
        // The key appears as "NFe" plus the key in the infNFe Id. The stored content is expected
        // to be this exact string prefixed with an ISO-8859-1 XML declaration.
        String xml = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe" + chave + "\"/></NFe>";
        String prot = "<protNFe versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>";
        // Related rows go by identifier, the cash control by serial, and the issue date as epoch
        // milliseconds. Status 100 is the authorised case, and cStat 100 in the protocol matches
        // it.
        Map<String, Object> nota = mapa("serialForSinc", serial, "status", 100, "empresaIdentificador", empresa.getIdentificador(),
                "chaveNFCe", chave, "numero", 1L, "serie", "1", "dataEmissao", System.currentTimeMillis(),
                "modeloDocFiscalIdentificador", mod65.getIdentificador(), "nfCeControleCaixaSerialForSinc", caixa.getSerialForSinc(),
                "naturezaOperacaoIdentificador", venda.getIdentificador(), "versaoNfeIdentificador", versao.getIdentificador(),
                "itens", List.of(item), "pagamentos", List.of(pagamento), "volumes", List.of(),
                "totalizadores", mapa("valorTotalNFe", 50.0, "valorTotalDosProdutosServicos", 50.0, "valorTotalICMS", 8.5, "baseCalculoICMS", 50.0),
                "xml", xml, "xmlAutorizacao", prot,
                "nfcePessoa", mapa("cpfCnpj", "52998224725", "nome", "Maria Compradora"));
        ObjectMapper json = new ObjectMapper();

        // The payload is a JSON array holding one note. One acknowledgement comes back carrying
        // the POS serial and the server identifier, and that identifier is used to reload the
        // note.
        List<PackObjectsSinc> ack = serviceBuildNFCe.saveNFe(json.writeValueAsString(List.of(nota)));

        assertEquals(1, ack.size());
        assertEquals(serial, ack.get(0).getSerialObjetoOrigem());
        assertEquals((short) 1, ack.get(0).getStatus());
        Long id = ack.get(0).getIdObjectMentor();
        // The checks run inside fx.tx because getCurrentSession needs an open transaction, and the
        // note's collections are read through that session.
        fx.tx(() -> {
            NFCe n = sessionFactory.getCurrentSession().get(NFCe.class, id);
            assertEquals(100, n.getStatus());
            assertEquals(caixa.getIdentificador(), n.getNfCeControleCaixa().getIdentificador());
            assertEquals("52998224725", n.getNfcePessoa().getCpfCnpj());
            // The buyer record sent in nfcePessoa is expected to be tied to the note's company.
            assertEquals(empresa.getIdentificador(), n.getNfcePessoa().getEmpresa().getIdentificador());
            assertEquals("00", n.getSituacaoDocumento().getCodigo());
            assertEquals(50.0, n.getTotalizadores().getValorTotalNFe(), 0.001);
            assertEquals(1, n.getItens().size());
            NFCeItem i = n.getItens().get(0);
            assertEquals((short) 1, i.getMovimentacaoFisica());
            assertEquals(produto.getIdentificador(), i.getLoteFabricacao().getProduto().getIdentificador());
            assertEquals("UNICO", i.getLoteFabricacao().getLoteFabricacao());
            assertEquals(1, n.getPagamentos().size());
            assertEquals(50.0, n.getPagamentos().get(0).getValor(), 0.001);
            assertEquals(1, n.getLivrosFiscais().size());
            LivroFiscal livro = n.getLivrosFiscais().get(0);
            assertEquals(cfop.getIdentificador(), livro.getCfop().getIdentificador());
            assertEquals(50.0, livro.getValorTotal(), 0.001);
            assertEquals(8.5, livro.getValorIcms(), 0.001);
            return null;
        });
        XMLNFCe guardado = serviceXmlNFCe.getXMLNFCe(id);
        assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml, guardado.getConteudoXML());
        assertEquals(prot, guardado.getConteudoAprovacao());
        // downloaded as nfeProc: the note, then its authorisation
        Element proc = new SAXBuilder().build(serviceNFCeXml.getXMLFile(chave)).getRootElement();
        // The file is looked up by key. Its root must be nfeProc with versao 4.00, and its
        // children must be NFe then protNFe, in that order.
        assertEquals("nfeProc", proc.getName());
        assertEquals("4.00", proc.getAttributeValue("versao"));
        assertEquals(List.of("NFe", "protNFe"), proc.getChildren().stream().map(Element::getName).collect(Collectors.toList()));

        // the same note comes back cancelled
        nota.put("status", 101);
        // The note is resent with the same serial and status 101. The acknowledgement must carry
        // the same identifier, meaning the existing row was updated rather than a second note
        // inserted.
        ack = serviceBuildNFCe.saveNFe(json.writeValueAsString(List.of(nota)));

        assertEquals(id, ack.get(0).getIdObjectMentor());
        fx.tx(() -> {
            NFCe n = sessionFactory.getCurrentSession().get(NFCe.class, id);
            assertEquals(101, n.getStatus());
            assertEquals("02", n.getSituacaoDocumento().getCodigo());
            assertEquals(1, n.getItens().size());
            // The cancelled note keeps its item, but with status 0 and no physical movement, and
            // its fiscal books are gone.
            assertEquals((short) 0, n.getItens().get(0).getStatus());
            assertEquals((short) 0, n.getItens().get(0).getMovimentacaoFisica());
            assertTrue(n.getLivrosFiscais().isEmpty());
            // The payments collection is loaded inside the session, but its content is not
            // asserted after the cancellation.
            Hibernate.initialize(n.getPagamentos());
            return null;
        });
        // Counting by serial confirms that the resend left exactly one row.
        Long notas = fx.tx(() -> (Long) sessionFactory.getCurrentSession()
                .createQuery("select count(*) from NFCe where serialForSinc = :s").setParameter("s", serial).uniqueResult());
        assertEquals(1L, notas);

        // a note denied on its first sync: stored without payments, books nor XML, and acknowledged
        String serialDenegada = "NFCE" + fx.unico();
        // A shallow copy of the note, so nested maps such as totalizadores and nfcePessoa are
        // shared with nota. Serial, number, status 110 and key are then overridden.
        Map<String, Object> denegada = new HashMap<>(nota);
        denegada.put("serialForSinc", serialDenegada);
        denegada.put("numero", 2L);
        denegada.put("status", 110);
        denegada.put("chaveNFCe", ("42250611222333000181650010000000021" + fx.unico() + "000000000").substring(0, 44));
        // The item is copied with its own serial, since it would otherwise carry the first note's
        // item serial.
        Map<String, Object> itemDenegada = new HashMap<>(item);
        itemDenegada.put("serialForSinc", serialDenegada + "-1");
        denegada.put("itens", List.of(itemDenegada));
        // The denied note still sends a payment, yet the stored note is expected to have none.
        denegada.put("pagamentos", List.of(mapa("serialForSinc", serialDenegada + "-P1", "status", 1, "meioPagamentoIdentificador", dinheiro.getIdentificador(),
                "tipoPagamentoNFeIdentificador", tipoDinheiro.getIdentificador(), "valor", 50.0, "valorLiquido", 50.0)));
        ack = serviceBuildNFCe.saveNFe(json.writeValueAsString(List.of(denegada)));

        assertEquals(serialDenegada, ack.get(0).getSerialObjetoOrigem());
        Long idDenegada = fx.tx(() -> {
            NFCe n = (NFCe) sessionFactory.getCurrentSession().createQuery("from NFCe where serialForSinc = :s")
                    .setParameter("s", serialDenegada).uniqueResult();
            assertEquals(110, n.getStatus());
            assertEquals("04", n.getSituacaoDocumento().getCodigo());
            assertEquals((short) 0, n.getItens().get(0).getStatus());
            assertTrue(n.getPagamentos().isEmpty());
            assertTrue(n.getLivrosFiscais().isEmpty());
            return n.getIdentificador();
        });
        // No XML is stored for the denied note, so getXMLNFCe returns null.
        assertNull(serviceXmlNFCe.getXMLNFCe(idDenegada));
    }
}
