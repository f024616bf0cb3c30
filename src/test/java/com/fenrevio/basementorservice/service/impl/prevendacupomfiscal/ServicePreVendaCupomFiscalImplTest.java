/*
 * Exercises the pre-sale coupon service and the ten versions of the POS order service. The first
 * test links a pre-sale to one of two orders and checks the lookups: whether an order has a
 * pre-sale, the pre-sale by its number within a company, and the orders linked to it. The second
 * builds a company of its own group with a client unit, a pre-sale situation, a sale nature on
 * document model 65, a cash payment and fiscal models for two products. It then sends one JSON
 * order through each version and reads the stored order back to check its serial, client unit,
 * item numbering, total and payment.
 */
package com.fenrevio.basementorservice.service.impl.prevendacupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.pedido.EnumConstGeracaoTitulosPreVendaPedido;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.data.DataCacheService;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedido;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV10;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV2;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV3;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV4;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV5;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV6;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV7;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV8;
import com.fenrevio.basementorservice.service.impl.pedido.ServiceBuildNFCePedidoV9;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.pedidocomercio.ServicePedidoComercioImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Pre-sale orders of the POS: the orders it sends as JSON (payload versions 1 to 10) are
 * completed and stored; whether an order already has a pre-sale coupon, the pre-sale by its number
 * within the company, and the orders linked to it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePreVendaCupomFiscalImplTest {

    @Autowired
    ServicePreVendaCupomFiscalImpl servicePreVenda;

    @Autowired
    ServicePedidoComercioImpl servicePedidoComercio;

    /**
     * These are the POS order services of payload versions 1 to 10, each called through its own
     * savePedidos.
     */
    @Autowired
    ServiceBuildNFCePedido v1;
    @Autowired
    ServiceBuildNFCePedidoV2 v2;
    @Autowired
    ServiceBuildNFCePedidoV3 v3;
    @Autowired
    ServiceBuildNFCePedidoV4 v4;
    @Autowired
    ServiceBuildNFCePedidoV5 v5;
    @Autowired
    ServiceBuildNFCePedidoV6 v6;
    @Autowired
    ServiceBuildNFCePedidoV7 v7;
    @Autowired
    ServiceBuildNFCePedidoV8 v8;
    @Autowired
    ServiceBuildNFCePedidoV9 v9;
    @Autowired
    ServiceBuildNFCePedidoV10 v10;
    @Autowired
    ServicePedidoImpl servicePedido;
    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;
    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;
    @Autowired
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    @Autowired
    ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    DataCacheService cache;
    @Autowired
    SessionFactory sessionFactory;
    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void orderWithAPreSaleIsRecognised() {
        Empresa empresa = DadosTeste.empresa(DadosTeste.cidade("Cidade da pre-venda", "RS"));
        PedidoComercio comPreVenda = pedido();
        PedidoComercio semPreVenda = pedido();
        // A unique number for the pre-sale, so that the lookup by number finds only this one.
        Long numero = Long.valueOf(DadosTeste.unico(9));
        PreVendaCupomFiscal pre = new PreVendaCupomFiscal();
        pre.setEmpresa(empresa);
        pre.setNrPreVenda(numero);
        pre.setPedido(comPreVenda);
        // The saved instance replaces the local one so that its identifier can be compared below.
        pre = servicePreVenda.saveOrUpdate(pre);

        // Only the order linked through setPedido counts as having a pre-sale.
        assertTrue(servicePreVenda.pedidoHasPreVenda(comPreVenda));
        assertFalse(servicePreVenda.pedidoHasPreVenda(semPreVenda));
        assertEquals(pre.getIdentificador(), servicePreVenda.findPreVendaPorNumeroAndEmpresa(numero, empresa.getIdentificador()).getIdentificador());
        // the same number in another company is another pre-sale
        assertNull(servicePreVenda.findPreVendaPorNumeroAndEmpresa(numero, empresa.getIdentificador() + 100000));
        // The pre-sale's linked orders are exactly the one order set on it.
        List<PedidoComercio> pedidos = servicePreVenda.findPedidosRelacionadosPreVenda(pre);
        assertEquals(1, pedidos.size());
        assertEquals(comPreVenda.getIdentificador(), pedidos.getFirst().getIdentificador());
    }

    @Test
    void preSaleOrdersOfEveryPayloadVersionAreStored() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do caixa", "RS");
        FisFixtures fis = new FisFixtures(sessionFactory, transactionManager);
        // The company belongs to a group of its own, built by the fiscal fixtures with the data
        // cache.
        Empresa empresa = fis.empresaDeGrupoProprio(cidade, cache);
        Long idEmpresa = empresa.getIdentificador();
        // Creates and saves a client with its billing unit for this company, and that unit's
        // identifier is the client unit sent in the JSON.
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.pessoa("Cliente do caixa", cidade), empresa);
        SituacaoPedidos preVenda = new SituacaoPedidos();
        preVenda.setDescricao("Pre-venda");
        // The pre-sale situation generates no titles and no NFC-e financial entries, and its stock
        // reservation blocking is set to 0.
        preVenda.setNaoGerarTitulosPedido("1");
        preVenda.setGerarFinanceiroNFCe(EnumConstGeracaoTitulosPreVendaPedido.NAO_GERAR_TITULOS.getValue());
        preVenda.setBloqueioReservaEstoque((short) 0);
        // Document model 65, the NFC-e model, is the one the sale nature points to.
        ModeloDocFiscal mod65 = new ModeloDocFiscal();
        mod65.setCodigo("65");
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        venda.setEntradaSaida((short) 1);
        venda.setModeloDocFiscal(mod65);
        ConfigValPedidos conf = new ConfigValPedidos();
        // A cash condition: one installment, due in 0 days, with entry set to 1 and not mutant.
        CondicoesPagamento avista = new CondicoesPagamento();
        avista.setNumeroParcelas(1);
        avista.setNumeroDiasVencimento(0);
        avista.setEntrada(1);
        avista.setCondMutante((short) 0);
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Consumidor " + DadosTeste.unico(6));
        // All of these are saved together before the options and fiscal models refer to them.
        FixturesGestao.save(preVenda, mod65, venda, conf, avista, categoria);
        // The company's billing options take the currency and the order validation configuration,
        // and are saved again.
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(idEmpresa);
        opFat.setMoeda(DadosTeste.moeda());
        opFat.setConfValidacaoPedidos(conf);
        serviceOpcoesFaturamento.saveOrUpdate(opFat);
        OpcoesFinanceiras opFin = serviceOpcoesFinanceiras.getByIdEmpresa(idEmpresa);
        // The credit limit options for orders and for pre-sales are both set to 0.
        opFin.setVerificaLimitePedido(0.0);
        opFin.setVerificaLimitePreVenda(0);
        serviceOpcoesFinanceiras.saveOrUpdate(opFin);
        Produto caneta = DadosTeste.produto(empresa, "Caneta " + DadosTeste.unico(6), null);
        Produto caderno = DadosTeste.produto(empresa, "Caderno " + DadosTeste.unico(6), null);
        Long idUnidade = unidade.getIdentificador();
        // The products, unit and client are loaded in one transaction and changed in place, with
        // no save call, so the writes rest on the session flushing them. Unit weight becomes 0.1
        // and packaging weight 0, the unit gets the consumer category, and the client becomes a
        // state taxpayer without Suframa.
        FixturesGestao.tx(() -> {
            for (Produto produto : List.of(caneta, caderno)) {
                FixturesGestao.session().get(Produto.class, produto.getIdentificador()).setPesoUnitario(0.1);
                FixturesGestao.session().get(Produto.class, produto.getIdentificador()).setPesoEmbalagem(0.0);
            }
            UnidadeFatCliente u = FixturesGestao.session().get(UnidadeFatCliente.class, idUnidade);
            u.setCategoriaPessoa(categoria);
            u.getCliente().getPessoa().getComplemento().setContribuinteEstado((short) 1);
            u.getCliente().getPessoa().getComplemento().setHabilitarSuframa((short) 0);
            return null;
        });
        for (Produto produto : List.of(caneta, caderno)) {
            // One fiscal model per product, for the company's state, the category and the sale
            // nature. With financial generation off, it goes through beforeSave before it is
            // stored.
            ModeloFiscal modelo = fis.modeloFiscal(empresa, cidade.getUf(), categoria, venda, produto, (short) 2, (short) 2);
            modelo.setGerarFinanceiro((short) 0);
            serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        }
        Long idUsuario = FixturesGestao.usuario().getIdentificador();
        // The closing part of each item object. It sets discounts, freight, insurance, accessory
        // expenses and commission to zero, with minimum 1, maximum 100, cost 5 and conversion
        // factor 1, and it ends with the brace that closes the item.
        String zeros = ",\"descontoItem\":0,\"percDesconto\":0.0,\"valorDesconto\":0.0,\"percDescontoItemInf\":0.0,\"valorDescontoItemInf\":0.0"
                + ",\"valorDescontoPromocional\":0.0,\"percFrete\":0.0,\"valorFrete\":0.0,\"percSeguro\":0.0,\"valorSeguro\":0.0"
                + ",\"percDespesaAcessoria\":0.0,\"valorDespesaAcessoria\":0.0,\"valorMinimo\":1.0,\"valorMaximo\":100.0,\"valorCusto\":5.0"
                + ",\"percComissao\":0.0,\"fatorConversao\":1.0}";

        // Versions 1 to 10 of the POS payload, each to its own service.
        List<Envio> versoes = List.of(v1::savePedidos, v2::savePedidos, v3::savePedidos, v4::savePedidos, v5::savePedidos,
                v6::savePedidos, v7::savePedidos, v8::savePedidos, v9::savePedidos, v10::savePedidos);
        // Each version gets its own serial, so each pass stores a separate order.
        for (Envio versao : versoes) {
            String serial = "PDV-" + DadosTeste.unico(9);
            // Two items, 2 × 10 = 20 and 1 × 30 = 30, give a total of 50, paid by one cash payment
            // of 50. The header refers to the user, company, client unit, nature, situation and
            // condition saved above, and the issue date is the current time in milliseconds.
            String json = "[{\"serialForSync\":\"" + serial + "\",\"usuarioIdentificador\":" + idUsuario
                    + ",\"empresaIdentificador\":" + idEmpresa + ",\"unidadeFatClienteIdentificador\":" + idUnidade
                    + ",\"naturezaOperacaoIdentificador\":" + venda.getIdentificador()
                    + ",\"situacaoPedidoIdentificador\":" + preVenda.getIdentificador()
                    + ",\"condicoesPagamentoIdentificador\":" + avista.getIdentificador()
                    + ",\"dataEmissao\":" + System.currentTimeMillis() + ",\"tipoDesconto\":0,\"percDescontoInf\":0.0,\"valorDescontoInf\":0.0"
                    + ",\"itemPedido\":[{\"produtoIdentificador\":" + caneta.getIdentificador() + ",\"quantidadeTotal\":2.0,\"valorUnitario\":10.0,\"valorTotal\":20.0" + zeros
                    + ",{\"produtoIdentificador\":" + caderno.getIdentificador() + ",\"quantidadeTotal\":1.0,\"valorUnitario\":30.0,\"valorTotal\":30.0" + zeros + "]"
                    + ",\"infPagamentoPedido\":[{\"condicoesPagamentoIdentificador\":" + avista.getIdentificador() + ",\"valor\":50.0,\"valorLiquido\":50.0}]}]";
            // One order is sent, so only the first pack of the answer is checked. It echoes the
            // serial and points to the stored order.
            PackObjectsSinc pack = versao.enviar(json).get(0);
            assertEquals("Pedido sincronizado.", pack.getObservacao());
            assertEquals(serial, pack.getSerialObjetoOrigem());
            // The stored order is read back inside a transaction.
            DadosTeste.emTransacao(() -> {
                Pedido lido = servicePedido.get(pack.getIdObjectMentor());
                assertEquals(serial, lido.getSerialForSync());
                assertEquals(idUnidade, lido.getUnidadeFatCliente().getIdentificador());
                // After sorting, the items must be numbered exactly 1 and 2.
                assertEquals(List.of(1, 2), lido.getItemPedido().stream().map(ItemPedido::getNrSequencial).sorted().toList());
                // The total is 20 + 30 = 50, compared with a tolerance of 0.0001.
                assertEquals(50.0, lido.getValorTotal(), 0.0001);
                assertEquals(1, lido.getInfPagamentoPedido().size());
                return null;
            });
        }
    }

    /** One version of the POS's order service. */
    interface Envio {
        /**
         * Fits each version's savePedidos as a method reference, so that all ten sit in one list.
         * It declares Exception so that the references may throw checked exceptions.
         */
        List<PackObjectsSinc> enviar(String json) throws Exception;
    }

    /**
     * Saves a commerce order with only an issue date set and returns the saved instance, which the
     * pre-sale then points to.
     */
    private PedidoComercio pedido() {
        PedidoComercio p = new PedidoComercio();
        p.setDataEmissao(new Date());
        return servicePedidoComercio.saveOrUpdate(p);
    }
}
