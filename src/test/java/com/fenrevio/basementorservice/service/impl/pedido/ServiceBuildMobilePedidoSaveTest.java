/*
 * Saving orders sent from the mobile app, end to end against a local SMTP server. pedidoDoApp sets
 * up a fresh company: billing, financial and mobile options, a payment term, a freight type, a
 * client with an e-mail, a product and a fiscal model. It returns the app's JSON for one order,
 * adding a blocking rule when asked. Each test sends that JSON to savePedidos. It then checks the
 * per-order answer, the stored order looked up by its id or by its app id, and how many mails
 * reached the client's address.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.BusinessIntConsSQL;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceFiles;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInf;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.ConfigValPedidosItem;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.configvalpedidos.ServiceConfigValPedidosImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmobile.ServiceOpcoesMobileImpl;
import com.fenrevio.basementorservice.service.impl.situacaopedidos.ServiceSituacaoPedidosImpl;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Orders from the mobile sales-force app: an order keyed on the app is built with the company's options,
 * its items numbered, released and stored, answered with the stored order's id and mailed to the client;
 * an order that a rule blocks, with no release at hand, is answered with an error and neither stored nor mailed.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildMobilePedidoSaveTest {

    /**
     * One in-process SMTP server for the whole class, started before the first test and stopped
     * after the last; both tests share its mailbox, so mail is counted per recipient address.
     */
    static GreenMail smtp;

    /**
     * Service under test; savePedidos takes the app's JSON and returns one answer per order.
     */
    @Autowired
    ServiceBuildMobilePedido service;
    @Autowired
    ServicePedidoImpl servicePedido;
    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;
    @Autowired
    ServiceSituacaoPedidosImpl serviceSituacaoPedidos;
    @Autowired
    ServiceNaturezaOperacaoImpl serviceNaturezaOperacao;
    @Autowired
    ServiceConfigValPedidosImpl serviceConfigValPedidos;
    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    @Autowired
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    @Autowired
    ServiceOpcoesMobileImpl serviceOpcoesMobile;
    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;
    @Autowired
    ServiceTipoFreteImpl serviceTipoFrete;
    /**
     * The session factory and transaction manager are only used to build the fiscal fixtures.
     */
    @Autowired
    SessionFactory sessionFactory;
    /**
     * Cache of company data, reloaded after the company is changed directly in the session.
     */
    @Autowired
    DataCacheService cache;
    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    PlatformTransactionManager transactionManager;
    @Autowired
    ServiceBusinessIntelligenceImpl serviceBI;

    @BeforeAll
    static void startSmtp() {
        // A dynamic port avoids clashing with anything already listening; the chosen port is later
        // handed to the company's mail server settings.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
    }

    @AfterAll
    static void stopSmtp() {
        smtp.stop();
    }

    /**
     * A company set up for the app's orders, mailing each received order to the client with its BI as PDF;
     * the JSON of one order of the user keyed on the app, stopped by a blocking order rule when asked.
     */
    private String pedidoDoApp(Usuario usuario, long idMobile, String emailCliente, boolean bloqueado) throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do vendedor", "RS");
        // Each call creates its own company, so the two tests do not share options or
        // configuration.
        Empresa empresa = new FisFixtures(sessionFactory, transactionManager).empresaDeGrupoProprio(cidade, cache);
        // The company's report data, read by the BI of the order.
        FixturesGestao.tx(() -> {
            // The entity is loaded inside the transaction, so setting the report data is written
            // when the transaction ends.
            FixturesGestao.session().get(Empresa.class, empresa.getIdentificador()).setEmpresaDados(new EmpresaDados());
            return null;
        });
        // Reloads the cached company so the services see the report data just written straight to
        // the session.
        cache.reloadCache(Empresa.class.getSimpleName());
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.pessoa("Cliente do app", cidade), empresa);
        SituacaoPedidos aberto = new SituacaoPedidos();
        aberto.setDescricao("Em aberto");
        aberto.setNaoGerarTitulosPedido("1");
        aberto = serviceSituacaoPedidos.saveOrUpdate(aberto);
        NaturezaOperacao venda = new NaturezaOperacao();
        // Random suffix keeps descriptions distinct between runs against the same database.
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        FixturesGestao.save(mod55);
        venda.setModeloDocFiscal(mod55);
        venda = serviceNaturezaOperacao.saveOrUpdate(venda);
        ConfigValPedidos conf = new ConfigValPedidos();
        // Only the blocked variant gets a rule; otherwise the validation configuration has no
        // items.
        if (bloqueado) {
            conf.getItens().add(regraBloqueio());
        }
        conf = serviceConfigValPedidos.saveOrUpdate(conf);
        // The options already exist for the company; they are read by its id, changed and saved
        // back.
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(empresa.getIdentificador());
        opFat.setNatPrefFaturamento(venda);
        opFat.setSituacaoPedidos(aberto);
        opFat.setMoeda(DadosTeste.moeda());
        opFat.setConfValidacaoPedidos(conf);
        serviceOpcoesFaturamento.saveOrUpdate(opFat);
        OpcoesFinanceiras opFin = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        // This limit value also depends on the blocked flag, so the two variants differ only in
        // the rule and this value.
        opFin.setVerificaLimitePedido(bloqueado ? 1.0 : 0.0);
        serviceOpcoesFinanceiras.saveOrUpdate(opFin);
        OpcoesMobile opMob = serviceOpcoesMobile.getByIdEmpresa(empresa.getIdentificador());
        // The app's orders do not reserve stock here.
        opMob.setTipoReservaEstoque(2);
        // The same validation configuration is set on both the billing and the mobile options.
        opMob.setConfigValPedidos(conf);
        ModeloEmail modeloEmail = new ModeloEmail();
        modeloEmail.setTituloEmail("Pedido recebido");
        modeloEmail.setModelo("Recebemos o seu pedido.");
        FixturesGestao.save(modeloEmail);
        // Turns on the order-received mail with the title and body above.
        opMob.setEnviarEmailPedRecep(1);
        opMob.setModeloEmail(modeloEmail);
        // Points the mail server at the GreenMail port, with a sender address unique to this run.
        opMob.setServidorEmail(FixturesGestao.servidorEmail(smtp.getSmtp().getPort(), "vendas" + FixturesGestao.unico() + "@empresa.local"));
        // The report attached to the mail comes from this BI.
        opMob.setBusinessIntelligencePed(biPedido());
        serviceOpcoesMobile.saveOrUpdate(opMob);
        CondicoesPagamento avista = new CondicoesPagamento();
        avista.setNome("A vista " + DadosTeste.unico(5));
        avista.setAtivo((short) 1);
        // One installment due in zero days.
        avista.setNumeroParcelas(1);
        avista.setNumeroDiasVencimento(0);
        avista.setEntrada(1);
        avista.setCondMutante((short) 0);
        avista.setMutanteFixa((short) 0);
        avista = serviceCondicoesPagamento.saveOrUpdate(avista);
        TipoFrete frete = new TipoFrete();
        // Zero freight and insurance keep the order total equal to the item total of 100.
        frete.setPercFrete(0.0);
        frete.setPercSeguro(0.0);
        frete = serviceTipoFrete.saveOrUpdate(frete);
        Produto produto = DadosTeste.produto(empresa, "Produto do app " + DadosTeste.unico(6), null);
        // The client's category and a fiscal model of the company for it, the state, the nature and the product.
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Revenda " + DadosTeste.unico(6));
        FixturesGestao.save(categoria);
        // Only ids cross into the transaction; the entities are loaded again there in the
        // transaction's own session.
        Long idUnidade = unidade.getIdentificador();
        Long idProduto = produto.getIdentificador();
        FixturesGestao.tx(() -> {
            Produto p = FixturesGestao.session().get(Produto.class, idProduto);
            p.setPesoUnitario(1.5);
            p.setPesoEmbalagem(0.1);
            UnidadeFatCliente u = FixturesGestao.session().get(UnidadeFatCliente.class, idUnidade);
            u.setCategoriaPessoa(categoria);
            u.getCliente().getPessoa().getComplemento().setContribuinteEstado((short) 1);
            u.getCliente().getPessoa().getComplemento().setHabilitarSuframa((short) 0);
            EmailPessoa email = new EmailPessoa();
            email.setEmail(emailCliente);
            email.setAtivo((short) 1);
            email.setEnviarDadosNfe((short) 1);
            // Both sides of the link are set, the e-mail pointing at the complement and the
            // complement's list holding the e-mail.
            email.setComplemento(u.getCliente().getPessoa().getComplemento());
            email.getComplemento().getEmails().add(email);
            return null;
        });
        // The fiscal model is keyed on the company, the city's state, the client category, the
        // nature and the product built above, so the order finds it.
        ModeloFiscal modelo = new FisFixtures(sessionFactory, transactionManager).modeloFiscal(empresa, cidade.getUf(), categoria, venda, produto, (short) 2, (short) 2);
        modelo.setGerarFinanceiro((short) 0);
        // Runs the save hook first and saves what it returns, the same order the service's own
        // save path uses.
        serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        // JSON array with one order: identificador is the app's id, later read back as
        // idPedidoMobile, and nrPedidoCliente becomes "APP-" plus that id. The one item is 4 ×
        // 25.0 = 100.0, matching valorTotal and the totals asserted after the save.
        return "[{\"identificador\":" + idMobile
                + ",\"usuarioIdentificador\":" + usuario.getIdentificador()
                + ",\"empresaIdentificador\":" + empresa.getIdentificador()
                + ",\"condicoesPagamentoIdentificador\":" + avista.getIdentificador()
                + ",\"naturezaOperacaoIdentificador\":" + venda.getIdentificador()
                + ",\"tipoFreteIdentificador\":" + frete.getIdentificador()
                + ",\"unidadeFatClienteIdentificador\":" + unidade.getIdentificador()
                + ",\"dataEmissao\":" + System.currentTimeMillis()
                + ",\"nrPedidoCliente\":\"APP-" + idMobile + "\",\"tipoDesconto\":1,\"valorDesconto\":0.0,\"percDesconto\":0.0,\"percDescontoInf\":0.0"
                + ",\"infPagamentoPedido\":[]"
                + ",\"itemPedido\":[{\"produtoIdentificador\":" + produto.getIdentificador()
                + ",\"quantidadeTotal\":4.0,\"valorUnitario\":25.0,\"valorTotal\":100.0,\"valorTotalBruto\":100.0,\"valorMinimo\":20.0,\"valorCusto\":15.0,\"percComissao\":0.0"
                + ",\"valorDesconto\":0.0,\"percDesconto\":0.0,\"gradeItemPedido\":[]}]}]";
    }

    /** An order rule that always holds and blocks. */
    private static ConfigValPedidosItem regraBloqueio() {
        AvaliadorExpressoes aval = new AvaliadorExpressoes();
        aval.setDescricao("Pedido bloqueado");
        AvaliadorExpFormulas f = new AvaliadorExpFormulas();
        // Empty application condition and formula "1"; the rule's own description says this always
        // holds.
        f.setCondAplicacao("");
        f.setFormula("1");
        f.setAtivo((short) 1);
        f.setAvaliadorExpressoes(aval);
        aval.getFormulas().add(f);
        // The evaluator is saved here because the item refers to it; the item itself is stored
        // with the configuration at the caller's save.
        FixturesGestao.save(aval);
        ConfigValPedidosItem r = new ConfigValPedidosItem();
        r.setDescricao("Pedido bloqueado");
        r.setAtivo(1);
        r.setTipoValidacao((short) 0);
        r.setTipoValPedidos(2);
        r.setAvaliadorExpressoes(aval);
        return r;
    }

    /** A BI printed as the order's PDF. */
    private BusinessIntelligence biPedido() throws Exception {
        // Minimal report with just a title band and one static text.
        String jrxml = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"PEDIDO\" columnWidth=\"555\">"
                + "<title><band height=\"20\"><staticText><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
                + "<text>Pedido</text></staticText></band></title></jasperReport>";
        ByteArrayOutputStream jasper = new ByteArrayOutputStream();
        // Compiles the report in memory; the compiled bytes are stored as the BI's file.
        JasperCompileManager.compileReportToStream(new ByteArrayInputStream(jrxml.getBytes(StandardCharsets.UTF_8)), jasper);
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao("Pedido do app " + FixturesGestao.unico());
        bi.setNrVersaoEstruturaBI(3);
        bi.setTipoBI(1.0);
        bi.setAtivo((short) 1);
        bi.setBusinessIntelligenceInf(new BusinessIntelligenceInf());
        BusinessIntConsSQL sql = new BusinessIntConsSQL();
        sql.setNome("principal");
        // One-row query, enough for the report to fill.
        sql.setQuery("select 1 as UM from rdb$database");
        bi.setBusinessIntConsSQL(sql);
        BusinessIntelligenceFiles arquivo = new BusinessIntelligenceFiles();
        arquivo.setNome("PEDIDO_" + FixturesGestao.unico());
        // Marks this file as the BI's main file.
        arquivo.setArquivoPrincipal(1);
        arquivo.setSourceJasper(jasper.toByteArray());
        arquivo.setBusinessIntelligence(bi);
        bi.getBusinessIntelligenceFiles().add(arquivo);
        // Returns the saved BI so the mobile options refer to a stored row.
        return serviceBI.saveOrUpdate(bi);
    }

    /**
     * Counts received messages whose first recipient is the address; any failure reading a message
     * makes it not count.
     */
    private static long mensagensPara(String email) {
        return Arrays.stream(smtp.getReceivedMessages()).filter(m -> {
            try {
                return email.equals(m.getAllRecipients()[0].toString());
            } catch (Exception e) {
                return false;
            }
        }).count();
    }

    @Test
    void orderKeyedOnTheAppIsStored() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        // One unique number serves as the app's order id and inside the client's e-mail, so each
        // run's mail is told apart.
        long idMobile = Long.parseLong(FixturesGestao.unico());
        String emailCliente = "cliente" + idMobile + "@cliente.local";
        String json = pedidoDoApp(usuario, idMobile, emailCliente, false);
        // One order in the JSON, so exactly one answer is expected.
        List<PackObjectsSinc> ret = service.savePedidos(json);

        assertEquals(1, ret.size());
        // On failure the message shows the status and the text the service returned.
        assertEquals("Pedido sincronizado.", ret.get(0).getObservacao(), ret.get(0).getStatus() + " " + ret.get(0).getObservacao());
        assertEquals((short) 1, ret.get(0).getStatus());
        // Id of the stored order, used to read it back.
        Long id = ret.get(0).getIdObjectMentor();
        assertNotNull(id);
        // Reads the order and its related rows inside a transaction.
        DadosTeste.emTransacao(() -> {
            Pedido lido = servicePedido.get(id);
            assertEquals("APP-" + idMobile, lido.getNrPedidoCliente());
            assertEquals(idMobile, lido.getIdPedidoMobile().longValue());
            assertEquals(usuario.getIdentificador(), lido.getUsuario().getIdentificador());
            assertEquals("Em aberto", lido.getSituacaoPedido().getDescricao());
            assertEquals(1, lido.getItemPedido().size());
            // Item numbers are strings; the single item is numbered "1".
            assertEquals("1", lido.getItemPedido().get(0).getNrItemPedido());
            assertEquals(4.0, lido.getItemPedido().get(0).getQuantidadeTotal(), 0.0001);
            assertEquals(100.0, lido.getValorTotal(), 0.0001);
            return null;
        });
        // Exactly one mail reached this client.
        assertEquals(1, mensagensPara(emailCliente));
    }

    @Test
    void blockedOrderWithoutReleaseIsNeitherStoredNorMailed() throws Exception {
        Usuario usuario = FixturesGestao.usuario();
        long idMobile = Long.parseLong(FixturesGestao.unico());
        String emailCliente = "cliente" + idMobile + "@cliente.local";
        List<PackObjectsSinc> ret = service.savePedidos(pedidoDoApp(usuario, idMobile, emailCliente, true));

        // Status 99 is the answer expected for the blocked order, instead of 1.
        assertEquals((short) 99, ret.get(0).getStatus());
        assertNull(ret.get(0).getIdObjectMentor());
        // Nothing is stored under this app id for this user.
        assertNull(servicePedido.getPedidoMobile(idMobile, usuario.getIdentificador()));
        // No mail reached the client.
        assertEquals(0, mensagensPara(emailCliente));
    }
}
