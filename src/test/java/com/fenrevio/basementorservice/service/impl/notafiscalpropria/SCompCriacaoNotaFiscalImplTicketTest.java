/*
 * Runs the path from closed fiscal ticket to own invoice against a database through the Spring
 * context. Before each test, dados() stores a fresh company with billing, stock and tax options, a
 * model 55 sales nature, a client unit, a bulk product with its grid, lot and stock centre, a
 * taxed fiscal model and an inactive ticket nature. notaDoTicket creates and saves a closed
 * ticket, then in a separate transaction turns it into a saved own invoice. The tests check that
 * invoice and the NF-e batch built from saved invoices, and show how changes to the stored fiscal
 * model reach the item's IPI and selective tax.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFaturamento;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FinalidadeEmNFe;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.LoteFaturamentoNFe;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoTicketFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesCtbBaixaTitClassClientes;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesTicketFiscal;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RegimeTributario;
import com.fenrevio.basementor.model.vo.TicketFiscal;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.lotefat.NFeLoteFaturamento;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.notafiscaleletronica.SCompEnvioLoteFatNFe;
import com.fenrevio.basementorservice.service.impl.ticketfiscal.SCompCriacaoTicketFiscal;
import com.fenrevio.basementorservice.service.impl.ticketfiscal.ServiceTicketFiscalImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Own invoice from a closed fiscal ticket: the ticket's net weight at its cost becomes the
 * item, with the CFOP of the fiscal model, ICMS (CST 00) and the fiscal book; what no title covers
 * goes to the "sem pagamento" means. The NF-e batch for the emitter app carries each such
 * invoice with its items, payments and totals.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoNotaFiscalImplTicketTest {

    @Autowired
    SCompCriacaoNotaFiscalImpl sCompCriacaoNotaFiscal;

    @Autowired
    SCompCriacaoTicketFiscal sCompCriacaoTicketFiscal;

    @Autowired
    ServiceTicketFiscalImpl serviceTicketFiscal;

    @Autowired
    ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;

    @Autowired
    SCompEnvioLoteFatNFe sCompEnvioLoteFatNFe;

    @Autowired
    ServiceMeioPagamentoImpl serviceMeioPagamento;

    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Created anew before each test from the injected session factory and transaction manager; its
     * save and tx calls are how the tests write to and read from the database.
     */
    FinFixtures fx;
    Empresa empresa;
    VersaoNFe v400;
    UnidadeFatCliente unidade;
    Produto produto;
    CentroEstoque centro;
    GradeCor grade;
    LoteFabricacao lote;
    NaturezaOperacaoTicketFiscal naturezaTicket;
    /**
     * Holds the instance returned by saveOrUpdate, so its identifier is set. Tests reload it by
     * that identifier inside a transaction to change its IPI or selective tax before a note is
     * created.
     */
    ModeloFiscal modeloFiscal;

    /**
     * Runs before each test, so each test works on its own company and client. Names carry
     * fx.unico() and CNPJs come from cnpjUnico, so rows left in the same database by earlier runs
     * do not clash.
     */
    @BeforeEach
    void dados() {
        fx = new FinFixtures(sessionFactory, transactionManager);
        FisFixtures fis = new FisFixtures(sessionFactory, transactionManager);
        Cidade cidade = fis.cidade("SC", "42");
        // The state gets a country and is saved before the company is created on this city.
        cidade.getUf().setPais(DadosTeste.pais());
        fx.save(cidade.getUf());
        empresa = fx.empresa(fx.pessoa("Empresa", fx.cnpjUnico(), cidade));
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        RegimeTributario normal = new RegimeTributario();
        normal.setCodigo((short) 3);
        // The first tax-options entry of the company gets regime code 3, the regime the code calls
        // normal. It is saved together with the other options below.
        OpcoesImpostosEmp impostos = fis.opcoesImpostos(empresa, (short) 1).getOpcoesImpostosEmpresas().get(0);
        impostos.setRegimeTributario(normal);
        v400 = new VersaoNFe();
        v400.setCodigo("4.00");
        Cor cor = new Cor();
        cor.setNome("Granel " + fx.unico());
        OpcoesFaturamento opFat = zerado(new OpcoesFaturamento());
        opFat.setEmpresa(empresa);
        opFat.setVersaoNFe(v400);
        opFat.setUsarGradeUnica(1.0);
        opFat.setCor(cor);
        opFat.setIndicadorPresencaConsumidor((short) 1);
        opFat.setTipoAmbiente("2");
        OpcoesEstoque opEst = new OpcoesEstoque();
        opEst.setEmpresa(empresa);
        TipoEmissaoNFe emissaoNormal = new TipoEmissaoNFe();
        emissaoNormal.setCodigo((short) 1);
        PeriodoEmissaoNFe periodo = new PeriodoEmissaoNFe();
        periodo.setEmpresa(empresa);
        periodo.setTipoEmissaoNfe(emissaoNormal);
        // The emission period starts one day (86,400,000 ms) before now, so the present moment
        // lies inside it.
        periodo.setDataInicial(new Date(System.currentTimeMillis() - 86_400_000L));
        // Each object is listed after the ones it refers to: the regime before the tax options,
        // the version and colour before the billing options, and the emission type before the
        // period.
        fx.save(normal, impostos, v400, cor, opFat, opEst, emissaoNormal, periodo);

        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        // Model 55 is flagged to generate the fiscal book, which matches the single book entry the
        // first test expects.
        mod55.setGeraLivroFiscal((short) 1);
        FinalidadeEmNFe finalidade = new FinalidadeEmNFe();
        finalidade.setCodigo("1");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("VENDA " + fx.unico());
        venda.setAtivo((short) 1);
        venda.setEntradaSaida((short) 1);
        venda.setTipoEstoque(0);
        venda.setModeloDocFiscal(mod55);
        venda.setFinalidadeEmNFe(finalidade);
        venda.setFinalidadeEmNFeTipo(finalidade);
        OpcoesTicketFiscal opTicket = new OpcoesTicketFiscal();
        opTicket.setEmpresa(empresa);
        opTicket.setNaturezaOperacao(venda);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Cerealistas " + fx.unico());
        TipoPagamentoNFe pix = new TipoPagamentoNFe();
        pix.setCodigo("17");
        MeioPagamento meio = new MeioPagamento();
        meio.setTipoPagamentoNFe(pix);
        meio.setGerarFinanceiro((short) 1);
        CondicoesPagamento cond = new CondicoesPagamento();
        cond.setParcelasMutante("30");
        cond.setMeioPagamento(meio);
        TipoFrete cif = new TipoFrete();
        cif.setFretePorConta((short) 0);
        fx.save(mod55, finalidade, venda, opTicket, categoria, pix, meio, cond, cif);
        // The "sem pagamento" means (tPag 90), without titles, takes what no title covers.
        MeioPagamento semPagamento = serviceMeioPagamento.getPorTipoPagamento("90");
        if (semPagamento == null) {
            TipoPagamentoNFe tipo90 = new TipoPagamentoNFe();
            tipo90.setCodigo("90");
            semPagamento = new MeioPagamento();
            semPagamento.setTipoPagamentoNFe(tipo90);
            // The payment type 90 is stored before the means that refers to it.
            fx.save(tipo90);
        }
        semPagamento.setGerarFinanceiro((short) 0);
        fx.save(semPagamento);

        ClassificacaoClientes classificacao = new ClassificacaoClientes();
        OpcoesContabeisBaixaTitulos opBaixa = new OpcoesContabeisBaixaTitulos();
        OpcoesCtbBaixaTitClassClientes opBaixaClass = new OpcoesCtbBaixaTitClassClientes();
        opBaixaClass.setClassificacaoClientes(classificacao);
        opBaixaClass.setOpcoesContabeisBaixaTitulos(opBaixa);
        // The client's classification is tied to the write-off accounting options through the link
        // entity. The link is added to the options' own collection, so both sides point at each
        // other.
        opBaixa.getOpcoesCtbBaixaTitClassClientes().add(opBaixaClass);
        Pessoa pCliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        pCliente.getComplemento().setContribuinteEstado((short) 1);
        pCliente.getComplemento().setHabilitarSuframa((short) 0);
        Cliente cliente = new Cliente();
        cliente.setPessoa(pCliente);
        cliente.setEmpresa(empresa);
        cliente.setClassificacaoClientes(classificacao);
        ClienteFaturamento faturamento = new ClienteFaturamento();
        faturamento.setCliente(cliente);
        faturamento.setCategoriaPessoa(categoria);
        faturamento.setCondicaoPagamento(cond);
        faturamento.setTipoConsumidor((short) 0);
        faturamento.setTipoFrete(cif);
        cliente.setFaturamento(faturamento);
        unidade = new UnidadeFatCliente();
        unidade.setCliente(cliente);
        unidade.setPessoa(pCliente);
        unidade.setCategoriaPessoa(categoria);
        // The client person's complement is passed to save because its two flags were changed
        // after fx.pessoa returned the person.
        fx.save(classificacao, opBaixa, pCliente.getComplemento(), cliente, faturamento, unidade);

        ClasseEnquadramentoIPI enq999 = new ClasseEnquadramentoIPI();
        enq999.setCodigo("999");
        UnidadeMedida kg = new UnidadeMedida();
        kg.setSigla("KG");
        produto = zerado(new Produto());
        produto.setNome("Soja " + fx.unico());
        produto.setAtivo((short) 1);
        produto.setEmpresa(empresa);
        // The fiscal model applies ICMS at the product's rate, so this 12 % yields the ICMS that
        // the first test checks.
        produto.setAliquotaIcms(12.0);
        produto.setUnidadeMedida(kg);
        produto.setClasseEnqIpi(enq999);
        grade = new GradeCor();
        grade.setCor(cor);
        lote = new LoteFabricacao();
        lote.setProduto(produto);
        lote.setLoteFabricacao("L" + fx.unico());
        centro = new CentroEstoque();
        centro.setDescricao("Silo " + fx.unico());
        centro.setEmpresa(empresa);
        fx.save(enq999, kg, produto, grade, lote, centro);
        // modelo needs the stored product, category and nature, so it runs only after they are
        // saved.
        modelo(fis, cidade, categoria, venda);
        // A ticket nature of this test, kept inactive so that other tests' look-up of the active one
        // does not find it.
        naturezaTicket = new NaturezaOperacaoTicketFiscal();
        naturezaTicket.setAtivo((short) 0);
        naturezaTicket.setSerie("TK");
        naturezaTicket.setMvEstoque((short) 1);
        fx.save(naturezaTicket);
    }

    /** The sales model of the product: CFOP x.101, ICMS CST 00 at the product's rate, IPI 53, PIS/COFINS 07. */
    private void modelo(FisFixtures fis, Cidade cidade, CategoriaPessoa categoria, NaturezaOperacao venda) {
        // The 5.101 row is stored before the model is built from the code "101". Company and
        // client share a city, so the first test expects the intrastate 5.101 on the item.
        Cfop cfop = zerado(new Cfop());
        cfop.setCodigo("5.101");
        fx.save(cfop);
        ModeloFiscal m = fis.modeloFiscalTributado(empresa, cidade.getUf(), categoria, venda, produto, "101");
        m.setGerarFinanceiro((short) 1);
        // beforeSave prepares the model and saveOrUpdate stores it. The returned instance is kept,
        // so later tests can find it by identifier.
        modeloFiscal = serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(m));
    }

    /** A closed ticket of 18,000 kg plus the extra weight at 1.50, turned into a saved own invoice. */
    private NotaFiscalPropria notaDoTicket(double pesoExtra) {
        // The remainder of nanoTime by 10^9 stays below 10^9 in size, so the int cast cannot
        // overflow. The same value is used as the ticket's control number, the ticket number and
        // the note number, which keeps them apart from other runs.
        int controle = (int) (System.nanoTime() % 1_000_000_000L);
        // Closing one minute ago, with opening one hour (3,600,000 ms) before closing, keeps both
        // times in the past.
        Date fechamento = new Date(System.currentTimeMillis() - 60_000);
        // With weights of 12,000, 30,000 and 30,000 plus the extra, the tests expect 18,000 kg
        // plus the extra at the price 1.5. An extra of 1,000 gives 31,000 − 12,000 = 19,000 kg and
        // 28,500; an extra of 2,000 gives 20,000 kg and 30,000.
        TicketFiscal ticket = sCompCriacaoTicketFiscal.criarTicketFiscal(empresa, (short) 1, naturezaTicket, controle, new Date(fechamento.getTime() - 3_600_000),
                fechamento, unidade, 12000.0, 30000.0, 30000.0 + pesoExtra, null, null, "abc1d23", null, produto, centro, grade, lote, 1.5, null);
        ticket.setNumero(controle);
        // Only the identifier of the saved ticket is carried over. The note is built from a copy
        // loaded inside the next transaction.
        Long id = serviceTicketFiscal.saveOrUpdate(ticket).getIdentificador();
        return fx.tx(() -> {
            try {
                TicketFiscal t = sessionFactory.getCurrentSession().get(TicketFiscal.class, id);
                // Number and series are set before saving. The ticket is linked to the saved note
                // while it is still managed by the session, so the link is written with the
                // transaction's changes.
                NotaFiscalPropria nota = sCompCriacaoNotaFiscal.criarNotaFiscal(t);
                nota.setNumeroNota(controle);
                nota.setSerie("1");
                nota = serviceNotaFiscalPropria.saveOrUpdate(nota);
                t.setNotaFiscalPropria(nota);
                return nota;
            } catch (Exception ex) {
                // Any exception is rethrown unchecked, so it ends the transaction body and fails
                // the test.
                throw new IllegalStateException(ex);
            }
        });
    }

    @Test
    void closedTicketBecomesAnOwnInvoice() {
        NotaFiscalPropria nota = notaDoTicket(1000.0);

        assertEquals(1, nota.getItensNotaPropria().size());
        ItemNotaFiscalPropria item = nota.getItensNotaPropria().get(0);
        assertEquals(19000.0, item.getQuantidadeTotal(), 0.001);
        assertEquals(28500.0, item.getVrProduto(), 0.001);
        assertEquals("5.101", item.getItemNotaLivroFiscal().getCfop().getCodigo());
        // ICMS 12 % of 28,500.
        assertEquals(3420.0, item.getItemNotaLivroFiscal().getVrIcms(), 0.001);
        assertEquals(28500.0, nota.getValoresNfPropria().getValorTotal(), 0.001);
        assertEquals(1, nota.getLivrosFiscais().size());
        // The payment entries together must cover the whole 28,500, including any part left to the
        // "sem pagamento" means.
        assertEquals(28500.0, nota.getInfPagamentoNfPropria().stream().mapToDouble(InfPagamentoNfPropria::getValor).sum(), 0.001);
    }

    @Test
    void batchCarriesItemsPaymentsAndTotals() {
        NotaFiscalPropria primeira = notaDoTicket(1000.0);
        NotaFiscalPropria segunda = notaDoTicket(2000.0);

        // The batch is built inside a transaction, and both notes are reloaded through the current
        // session. criarNotaEnvio therefore works on session-managed notes rather than on the
        // copies notaDoTicket returned.
        NFeLoteFaturamento env = fx.tx(() -> {
            LoteFaturamentoNFe lote = new LoteFaturamentoNFe();
            lote.setEmpresa(empresa);
            lote.setVersaoNFe(v400);
            lote.getNotasFiscais().add(sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, primeira.getIdentificador()));
            lote.getNotasFiscais().add(sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, segunda.getIdentificador()));
            return sCompEnvioLoteFatNFe.criarNotaEnvio(lote, "1.0");
        });

        assertEquals(2, env.getNotas().size());
        // Index 1 is the note added second, with the 2,000 kg extra: 20,000 kg × 1.5 = 30,000,
        // both as the item's gross value and as the NF-e total. This relies on the batch keeping
        // the order in which the notes were added.
        NFeNotaFiscalPropria nfe = env.getNotas().get(1);
        assertEquals(1, nfe.getItens().size());
        // The CFOP is sent without its dot, so the stored 5.101 arrives as 5101.
        assertEquals("5101", nfe.getItens().get(0).getProduto().getCfop());
        assertEquals(30000.0, nfe.getItens().get(0).getProduto().getValorTotalBruto(), 0.001);
        assertEquals(2, nfe.getInfoPagamento().getDetalhamentoFormasPagamento().size());
        assertEquals(30000.0, nfe.getTotal().getIcmsTotal().getValorTotalNFe(), 0.001);
    }

    @Test
    void quantityTaxedIpiIsSentAsTaxPerUnit() {
        // The stored model's IPI is loaded into the current session, so its changes are written
        // when the transaction ends, without an explicit save.
        fx.tx(() -> {
            ModeloFiscalIpi ipi = sessionFactory.getCurrentSession().get(ModeloFiscal.class, modeloFiscal.getIdentificador()).getModeloFiscalIpi();
            ipi.getIncidenciaIpi().setCodigo("00");
            ipi.setTipoAliquotaIpi(2);
            ipi.setAliquotaIpi(0.05);
            return null;
        });
        // The product flag is saved before notaDoTicket runs, because the note is built only then.
        produto.setIpiTributadoQuantidade((short) 1);
        fx.save(produto);
        NotaFiscalPropria nota = notaDoTicket(1000.0);

        NFeNotaFiscalPropriaItem.NFeNotaInfoItemImposto.NFeNotaInfoItemImpostoIPI.NFeNotaInfoItemImpostoIPITributado trib = fx.tx(() -> {
            LoteFaturamentoNFe lote = new LoteFaturamentoNFe();
            lote.setEmpresa(empresa);
            lote.setVersaoNFe(v400);
            lote.getNotasFiscais().add(sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, nota.getIdentificador()));
            // Only the taxed IPI group of the first item of the first note is taken from the
            // batch, while the transaction is still open.
            return sCompEnvioLoteFatNFe.criarNotaEnvio(lote, "1.0").getNotas().get(0).getItens().get(0).getImposto().getIpi().getTributado();
        });

        // 0.05 per kg of 19,000 kg.
        assertEquals(19000.0, trib.getQuantidade(), 0.001);
        // 0.05 × 19,000 = 950.
        assertEquals(950.0, trib.getValorTributo(), 0.001);
        assertEquals(0.05, trib.getValorUnidadeTributavel(), 0.00001);
    }

    @Test
    void selectiveTaxRateOfTheModelIsNoSpecificRate() {
        fx.tx(() -> {
            // A selective-tax part with only a percentage rate of 2 is saved and attached to the
            // stored model in the same transaction, before the note exists.
            ModeloFiscalIs is = zerado(new ModeloFiscalIs());
            is.setAliquotaPercIS(2.0);
            sessionFactory.getCurrentSession().save(is);
            sessionFactory.getCurrentSession().get(ModeloFiscal.class, modeloFiscal.getIdentificador()).setModeloFiscalIs(is);
            return null;
        });

        ItemNotaFiscalPropria item = notaDoTicket(1000.0).getItensNotaPropria().get(0);

        assertEquals(2.0, item.getImpostoSeletivo().getAliquotaIS(), 0.001);
        // The model's percentage rate must not also appear as the item's specific rate, which
        // stays null.
        assertNull(item.getImpostoSeletivo().getAliquotaISEspecifica());
    }
}
