package com.fenrevio.basementorservice.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.Empresa;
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

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Orders from the mobile sales-force app: an order keyed on the app is built with the company's options,
 * its items numbered, released and stored, and answered with the stored order's id.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildMobilePedidoSaveTest {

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
    @Autowired
    SessionFactory sessionFactory;
    @Autowired
    DataCacheService cache;
    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void orderKeyedOnTheAppIsStored() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do vendedor", "RS");
        Empresa empresa = new FisFixtures(sessionFactory, transactionManager).empresaDeGrupoProprio(cidade, cache);
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.pessoa("Cliente do app", cidade), empresa);
        SituacaoPedidos aberto = new SituacaoPedidos();
        aberto.setDescricao("Em aberto");
        aberto.setNaoGerarTitulosPedido("1");
        aberto = serviceSituacaoPedidos.saveOrUpdate(aberto);
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        FixturesGestao.save(mod55);
        venda.setModeloDocFiscal(mod55);
        venda = serviceNaturezaOperacao.saveOrUpdate(venda);
        ConfigValPedidos conf = serviceConfigValPedidos.saveOrUpdate(new ConfigValPedidos());
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(empresa.getIdentificador());
        opFat.setNatPrefFaturamento(venda);
        opFat.setSituacaoPedidos(aberto);
        opFat.setMoeda(DadosTeste.moeda());
        opFat.setConfValidacaoPedidos(conf);
        serviceOpcoesFaturamento.saveOrUpdate(opFat);
        OpcoesFinanceiras opFin = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        opFin.setVerificaLimitePedido(0.0);
        serviceOpcoesFinanceiras.saveOrUpdate(opFin);
        OpcoesMobile opMob = serviceOpcoesMobile.getByIdEmpresa(empresa.getIdentificador());
        // The app's orders do not reserve stock here.
        opMob.setTipoReservaEstoque(2);
        opMob.setConfigValPedidos(conf);
        serviceOpcoesMobile.saveOrUpdate(opMob);
        CondicoesPagamento avista = new CondicoesPagamento();
        avista.setNome("A vista " + DadosTeste.unico(5));
        avista.setAtivo((short) 1);
        avista.setNumeroParcelas(1);
        avista.setNumeroDiasVencimento(0);
        avista.setEntrada(1);
        avista.setCondMutante((short) 0);
        avista.setMutanteFixa((short) 0);
        avista = serviceCondicoesPagamento.saveOrUpdate(avista);
        TipoFrete frete = new TipoFrete();
        frete.setPercFrete(0.0);
        frete.setPercSeguro(0.0);
        frete = serviceTipoFrete.saveOrUpdate(frete);
        Produto produto = DadosTeste.produto(empresa, "Produto do app " + DadosTeste.unico(6), null);
        // The client's category and a fiscal model of the company for it, the state, the nature and the product.
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Revenda " + DadosTeste.unico(6));
        FixturesGestao.save(categoria);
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
            return null;
        });
        ModeloFiscal modelo = new FisFixtures(sessionFactory, transactionManager).modeloFiscal(empresa, cidade.getUf(), categoria, venda, produto, (short) 2, (short) 2);
        modelo.setGerarFinanceiro((short) 0);
        serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        Usuario usuario = FixturesGestao.usuario();
        long idMobile = Long.parseLong(FixturesGestao.unico());

        String json = "[{\"identificador\":" + idMobile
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
        List<PackObjectsSinc> ret = service.savePedidos(json);

        assertEquals(1, ret.size());
        assertEquals("Pedido sincronizado.", ret.get(0).getObservacao(), ret.get(0).getStatus() + " " + ret.get(0).getObservacao());
        assertEquals((short) 1, ret.get(0).getStatus());
        Long id = ret.get(0).getIdObjectMentor();
        assertNotNull(id);
        DadosTeste.emTransacao(() -> {
            Pedido lido = servicePedido.get(id);
            assertEquals("APP-" + idMobile, lido.getNrPedidoCliente());
            assertEquals(idMobile, lido.getIdPedidoMobile().longValue());
            assertEquals(usuario.getIdentificador(), lido.getUsuario().getIdentificador());
            assertEquals("Em aberto", lido.getSituacaoPedido().getDescricao());
            assertEquals(1, lido.getItemPedido().size());
            assertEquals("1", lido.getItemPedido().get(0).getNrItemPedido());
            assertEquals(4.0, lido.getItemPedido().get(0).getQuantidadeTotal(), 0.0001);
            assertEquals(100.0, lido.getValorTotal(), 0.0001);
            return null;
        });
    }
}
