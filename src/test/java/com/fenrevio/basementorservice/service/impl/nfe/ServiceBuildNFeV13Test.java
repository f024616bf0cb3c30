/*
 * Sends one authorised model-55 note to ServiceBuildNFeV13.saveNFe, built as nested maps and
 * serialised to JSON with Jackson. It then reads back the own invoice created and the XML record
 * kept for it. The setup persists every record the payload names by identifier: company options,
 * financial and write-off options sharing one customer classification, and a customer with a
 * billing unit. It also persists a product with grade, CFOP, fiscal model, tax incidences, payment
 * means and type, document model, operation nature and NF-e version. The assertions follow those
 * references into the saved note, item, grade, payment and fiscal book.
 */
package com.fenrevio.basementorservice.service.impl.nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesCtbBaixaTitClassClientes;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.impl.xmlnfepropria.ServiceXMLNFePropriaImpl;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * NF-e (model 55) issued at the POS, payload version 13: the authorized note becomes an own
 * invoice with its situation, number/series/key and check digit, totals, item (product, grade,
 * stock movement from the fiscal model, fiscal-book CFOP and ICMS) and payment; the POS gets one
 * acknowledgement with its serial.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildNFeV13Test {

    @Autowired
    ServiceBuildNFeV13 serviceBuildNFe;

    @Autowired
    ServiceXMLNFePropriaImpl serviceXmlNFePropria;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Turns alternating key/value arguments into a map. Keys at even positions must be Strings,
     * and an odd count fails at kv[i + 1] with an index error. A repeated key keeps its last
     * value.
     */
    private static Map<String, Object> mapa(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Inserts the situation code only when the count query, run in a transaction, finds none, so a
     * database that already holds the code gets no duplicate.
     */
    private void situacao(FisFixtures fx, String codigo) {
        Long n = fx.tx(() -> (Long) fx.session().createQuery("select count(*) from SituacaoDocumento where codigo = :c")
                .setParameter("c", codigo).uniqueResult());
        if (n == 0) {
            SituacaoDocumento s = new SituacaoDocumento();
            s.setCodigo(codigo);
            fx.save(s);
        }
    }

    @Test
    void authorizedNFeFromThePosBecomesAnOwnInvoice() throws Exception {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        situacao(fx, "00");
        Empresa empresa = FixturesSuprimentos.empresa();
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        NFCeOpcoes opcoesNFCe = new NFCeOpcoes();
        opcoesNFCe.setEmpresa(empresa);
        // The same classification goes on the financial options, the write-off option row and the
        // customer, so all three point at one record.
        ClassificacaoClientes classificacao = new ClassificacaoClientes();
        OpcoesFinanceiras opFin = new OpcoesFinanceiras();
        opFin.setEmpresa(empresa);
        opFin.setClassificacaoClientes(classificacao);
        OpcoesContabeisBaixaTitulos opBaixa = new OpcoesContabeisBaixaTitulos();
        OpcoesCtbBaixaTitClassClientes opBaixaClass = new OpcoesCtbBaixaTitClassClientes();
        opBaixaClass.setClassificacaoClientes(classificacao);
        opBaixaClass.setOpcoesContabeisBaixaTitulos(opBaixa);
        // The write-off option row is linked both ways, given its parent and added to the parent's
        // list, before the parent is saved with the others.
        opBaixa.getOpcoesCtbBaixaTitClassClientes().add(opBaixaClass);
        fx.save(opcoesNFCe, classificacao, opFin, opBaixa);
        // The recipient of the NF-e.
        Pessoa pc = fx.pessoa("Cliente", FisFixtures.cnpj(), fx.cidade("PR", "41"));
        // Marks the recipient as a state taxpayer. Its city is created with "PR" and "41", the
        // same "41" given to FisFixtures.chave below.
        pc.getComplemento().setContribuinteEstado((short) 1);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pc);
        cliente.setClassificacaoClientes(classificacao);
        ClienteFaturamento faturamento = new ClienteFaturamento();
        faturamento.setCliente(cliente);
        // Billing and customer reference each other, and the billing unit points at both the
        // customer and its person. The unit's identifier is what the note payload uses.
        cliente.setFaturamento(faturamento);
        UnidadeFatCliente unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pc);
        fx.save(pc.getComplemento(), cliente, unidade);

        StatusLoteFabricacao liberado = new StatusLoteFabricacao();
        // The product gets this lot status with loteBloqueado 0 and an ICMS rate of 17.0, matching
        // the item's rate in the payload.
        liberado.setLoteBloqueado((short) 0);
        fx.save(liberado);
        Produto produto = FixturesSuprimentos.produto(empresa, "Cafe", p -> {
            p.setAliquotaIcms(17.0);
            p.setStatusLoteFabricacao(liberado);
        });
        GradeCor grade = FixturesSuprimentos.grade(produto);
        Cfop cfop = new Cfop();
        cfop.setCodigo("5102");
        ModeloFiscal modelo = new ModeloFiscal();
        // movimentacaoFisica 1 on the fiscal model is the value the item's grade row must carry
        // after saving.
        modelo.setMovimentacaoFisica((short) 1);
        IncidenciaIcms icms = new IncidenciaIcms();
        icms.setCodigo("000");
        IncidenciaPisCofins pisCofins = new IncidenciaPisCofins();
        pisCofins.setCodigo("01");
        MeioPagamento dinheiro = new MeioPagamento();
        dinheiro.setDescricao("Dinheiro");
        TipoPagamentoNFe tipoDinheiro = new TipoPagamentoNFe();
        tipoDinheiro.setCodigo("01");
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        // geraLivroFiscal 1 on model "55" goes with the single fiscal-book entry asserted at the
        // end.
        mod55.setGeraLivroFiscal((short) 1);
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + fx.unico());
        venda.setEntradaSaida((short) 1);
        venda.setTipoEstoque(0);
        VersaoNFe versao = new VersaoNFe();
        versao.setCodigo("4.00");
        fx.save(cfop, modelo, icms, pisCofins, dinheiro, tipoDinheiro, mod55, venda, versao);

        String serial = "NFE" + fx.unico();
        // The remainder keeps the number under 1,000,000, so the int cast in the number assertion
        // cannot overflow; for example, 4567891234 becomes 891234.
        long numero = FisFixtures.numero() % 1_000_000L;
        // The key is built from the same model "55", series 1 and number that the note fields
        // carry, so the key and the note agree.
        String chave = FisFixtures.chave("41", java.time.OffsetDateTime.now(), FisFixtures.cnpj(), "55", 1, numero, 12345678L);
        // The item figures are consistent: 2 × 25.00 = 50.00, ICMS is 17% of 50.00 = 8.50, PIS is
        // 1.65% of 50.00 = 0.825 sent as 0.83, and COFINS is 7.6% of 50.00 = 3.80.
        Map<String, Object> item = mapa("serialForSinc", serial + "-1", "numeroItem", 1, "status", 1,
                "produtoIdentificador", produto.getIdentificador(), "gradeCorIdentificador", grade.getIdentificador(),
                "cfopIdentificador", cfop.getIdentificador(), "modeloFiscalIdentificador", modelo.getIdentificador(),
                "quantidadeComercial", 2.0, "valorUnitarioComercial", 25.0, "valorTotal", 50.0, "valorTotalBruto", 50.0, "valorCusto", 10.0,
                "icms", mapa("incidenciaIcmsIdentificador", icms.getIdentificador(), "aliquotaIcms", 17.0, "valorBcCalculoIcms", 50.0, "valorIcms", 8.5,
                        "valorIcmsTributado", 50.0, "valorIcmsIsento", 0.0, "valorIcmsOutros", 0.0, "valorIcmsDesonerado", 0.0,
                        "valorIcmsDiferimento", 0.0),
                "ipi", mapa("aliquota", 0.0),
                "pis", mapa("aliquota", 1.65, "valor", 0.83, "valorBaseCalculo", 50.0),
                "cofins", mapa("incidenciaPisCofinsIdentificador", pisCofins.getIdentificador(), "aliquota", 7.6, "valor", 3.8, "valorBaseCalculo", 50.0));
        // One cash payment of 50.00 with no change covers the 50.00 note total.
        Map<String, Object> pagamento = mapa("serialForSinc", serial + "-P1", "status", 1, "meioPagamentoIdentificador", dinheiro.getIdentificador(),
                "tipoPagamentoNFeIdentificador", tipoDinheiro.getIdentificador(), "valor", 50.0, "valorLiquido", 50.0, "valorTroco", 0.0);
        // The note XML and the authorisation both name the same key, and the authorisation reports
        // cStat 100, like the note's status.
        String xml = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe" + chave + "\"/></NFe>";
        String prot = "<protNFe versao=\"4.00\"><infProt><chNFe>" + chave + "</chNFe><cStat>100</cStat></infProt></protNFe>";
        // dataEmissao is sent as epoch milliseconds, and every identifier value is the id of a
        // record persisted above.
        Map<String, Object> nota = mapa("serialForSinc", serial, "status", 100, "empresaIdentificador", empresa.getIdentificador(),
                "unidadeFatClienteIdentificador", unidade.getIdentificador(),
                "chaveNFCe", chave, "numero", numero, "serie", "1", "dataEmissao", System.currentTimeMillis(), "formatoImpressao", "1",
                "modeloDocFiscalIdentificador", mod55.getIdentificador(), "naturezaOperacaoIdentificador", venda.getIdentificador(),
                "versaoNfeIdentificador", versao.getIdentificador(), "nrProtocolo", "141250000000001",
                "dadosTransporte", mapa("valorFrete", 0.0),
                "itens", List.of(item), "pagamentos", List.of(pagamento), "volumes", List.of(),
                "totalizadores", mapa("valorTotalNFe", 50.0, "valorTotalDosProdutosServicos", 50.0, "valorTotalICMS", 8.5, "baseCalculoICMS", 50.0),
                "xml", xml, "xmlAutorizacao", prot);

        // The list is serialised to a JSON string, so the service's own parsing of the payload is
        // part of what is tested.
        List<PackObjectsSinc> ack = serviceBuildNFe.saveNFe(new ObjectMapper().writeValueAsString(List.of(nota)));

        assertEquals(1, ack.size());
        assertEquals(serial, ack.get(0).getSerialObjetoOrigem());
        // Exactly one acknowledgement must come back, carrying the POS serial of the note, status
        // 1 and the id of the created own invoice.
        assertEquals((short) 1, ack.get(0).getStatus());
        Long id = ack.get(0).getIdObjectMentor();
        // The reads run inside fx.tx, as the count query does, so fx.session() and the note's
        // collections are used while the transaction is open. The callback returns null because tx
        // takes a callback that yields a value.
        fx.tx(() -> {
            NotaFiscalPropria n = fx.session().get(NotaFiscalPropria.class, id);
            assertEquals((short) 100, n.getStatus().shortValue());
            assertEquals("00", n.getSituacaoDocumento().getCodigo());
            assertEquals((int) numero, n.getNumeroNota().intValue());
            assertEquals(chave, n.getChaveNFE());
            // The check digit must equal the key from index 43 on, which for a 44-character key is
            // its last character.
            assertEquals(Integer.valueOf(chave.substring(43)), n.getDigitoVerificador());
            assertEquals("55", n.getModeloDocFiscal().getCodigo());
            assertEquals(50.0, n.getValoresNfPropria().getValorTotal(), 0.001);
            assertEquals(1, n.getItensNotaPropria().size());
            ItemNotaFiscalPropria i = n.getItensNotaPropria().get(0);
            assertEquals(produto.getIdentificador(), i.getProduto().getIdentificador());
            assertEquals(2.0, i.getQuantidadeTotal(), 0.001);
            assertEquals(cfop.getIdentificador(), i.getItemNotaLivroFiscal().getCfop().getIdentificador());
            assertEquals(8.5, i.getItemNotaLivroFiscal().getVrIcms(), 0.001);
            assertEquals(1, i.getGradesNotaFiscalPropria().size());
            // The grade row takes movimentacaoFisica 1 from the fiscal model and the grade named
            // in the payload.
            assertEquals((short) 1, i.getGradesNotaFiscalPropria().get(0).getMovimentacaoFisica().shortValue());
            assertEquals(grade.getIdentificador(), i.getGradesNotaFiscalPropria().get(0).getGradeCor().getIdentificador());
            assertEquals(1, n.getInfPagamentoNfPropria().size());
            assertEquals(50.0, n.getInfPagamentoNfPropria().get(0).getValor(), 0.001);
            // One fiscal-book entry of the CFOP with the item's ICMS.
            assertEquals(1, n.getLivrosFiscais().size());
            assertEquals(cfop.getIdentificador(), n.getLivrosFiscais().get(0).getCfop().getIdentificador());
            assertEquals(8.5, n.getLivrosFiscais().get(0).getValorIcms(), 0.001);
            return null;
        });
        // The XML and its authorization are stored for the note.
        XMLNfePropria guardado = serviceXmlNFePropria.getXMlNfePropria(id);
        // The stored note XML gains an ISO-8859-1 XML declaration in front of the text sent, while
        // the authorisation is stored exactly as sent.
        assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + xml, guardado.getConteudoXML());
        assertEquals(prot, guardado.getConteudoAprovacao());
    }
}
