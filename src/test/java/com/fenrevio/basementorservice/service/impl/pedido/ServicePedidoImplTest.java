/*
 * Runs a sales order through ServicePedidoImpl against a fresh company whose billing and financial
 * options are completed first. Each test calls beforeSave and then saveOrUpdate. The stored order
 * is read back by id inside DadosTeste.emTransacao before its situation, nature, totals, discount,
 * payment entry and titles are checked. The second test also needs an account plan on the buyer, a
 * document type, a managerial account on the product and a two-instalment condition, so that
 * titles can be generated. It then clones the stored order by id. Both tests build their items
 * with the item helper at the end.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.ConfigValPedidos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.clones.impl.ClonePedido;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.condicoespagamento.ServiceCondicoesPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.configvalpedidos.ServiceConfigValPedidosImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.naturezaoperacao.ServiceNaturezaOperacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.basementorservice.service.impl.situacaopedidos.ServiceSituacaoPedidosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Enter a sales order: the company's billing options fill the nature of operation and the
 * situation, the items are numbered and totalled, the order-level discount is spread, and the
 * order is stored with its items; an order without payment entry gets the default one and its
 * titles; an order is cloned by its id.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePedidoImplTest {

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
    ServiceModeloFiscalImpl serviceModeloFiscal;

    @Autowired
    ServiceProdutoImpl serviceProduto;

    @Autowired
    ServiceCondicoesPagamentoImpl serviceCondicoesPagamento;

    @Autowired
    ClonePedido clonePedido;

    @Test
    void orderIsCompletedTotalledAndStored() {
        Cidade cidade = DadosTeste.cidade("Cidade das vendas", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // Creates and saves the client and its billing unit in one call, for a new buyer in the
        // company's city.
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.pessoa("Comprador", cidade), empresa);
        SituacaoPedidos aberto = new SituacaoPedidos();
        aberto.setDescricao("Em aberto");
        // This situation has naoGerarTitulosPedido set to "1"; the second test leaves the flag
        // unset and does expect titles.
        aberto.setNaoGerarTitulosPedido("1");
        aberto = serviceSituacaoPedidos.saveOrUpdate(aberto);
        NaturezaOperacao venda = new NaturezaOperacao();
        // A unique suffix keeps the description apart from natures left by earlier runs, so the
        // read-back check can compare it exactly.
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        venda = serviceNaturezaOperacao.saveOrUpdate(venda);
        String descricaoVenda = venda.getDescricao();
        // a new company comes with its default options; the billing ones are completed here
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(empresa.getIdentificador());
        opFat.setNatPrefFaturamento(venda);
        opFat.setSituacaoPedidos(aberto);
        opFat.setMoeda(DadosTeste.moeda());
        // A default ConfigValPedidos is saved and linked to the options.
        opFat.setConfValidacaoPedidos(serviceConfigValPedidos.saveOrUpdate(new ConfigValPedidos()));
        serviceOpcoesFaturamento.saveOrUpdate(opFat);
        OpcoesFinanceiras opFin = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        opFin.setVerificaLimitePedido(0.0);
        serviceOpcoesFinanceiras.saveOrUpdate(opFin);

        Produto cadastrado = DadosTeste.produto(empresa, "Produto vendido " + DadosTeste.unico(6), null);
        // The product is read again by id, and the weights are set on that copy and saved through
        // serviceProduto.
        Produto produto = DadosTeste.carregarProduto(cadastrado.getIdentificador());
        produto.setPesoUnitario(1.5);
        produto.setPesoEmbalagem(0.1);
        produto = serviceProduto.saveOrUpdate(produto);
        // items come from the order form with their fiscal model chosen
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setDescricao("Venda de mercadoria");
        modelo.setAtivo((short) 1);
        modelo.setGerarFinanceiro((short) 1);
        modelo.setModeloFiscalProduto(new ModeloFiscalProduto());
        // beforeSave prepares the fiscal model and saveOrUpdate stores it, so items can point to a
        // persisted model.
        modelo = serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(empresa);
        ped.setUnidadeFatCliente(unidade);
        // a discount of 10.00 in value over two items of 25.00 x 4 and 50.00 x 2
        ped.setTipoDesconto((short) 1);
        ped.setValorDescontoInf(10.0);
        ped.getItemPedido().add(item(produto, modelo, 25.0, 4.0));
        ped.getItemPedido().add(item(produto, modelo, 50.0, 2.0));

        // beforeSave fills the nature and situation from the company's options, numbers and totals
        // the items and spreads the discount; only then is the order stored.
        Pedido salvo = servicePedido.saveOrUpdate(servicePedido.beforeSave(ped));
        assertNotNull(salvo.getIdentificador());
        Long id = salvo.getIdentificador();
        // The read and every assertion run inside one transaction, and the lambda's value is what
        // emTransacao returns.
        DadosTeste.emTransacao(() -> {
            Pedido lido = servicePedido.get(id);
            assertEquals("Em aberto", lido.getSituacaoPedido().getDescricao());
            assertEquals(descricaoVenda, lido.getNaturezaOperacao().getDescricao());
            assertEquals(2, lido.getItemPedido().size());
            // The gross total is 25 x 4 + 50 x 2 = 100 + 100 = 200; taking off the 10.00 discount
            // gives 190, and the quantities add up to 4 + 2 = 6.
            assertEquals(200.0, lido.getValorTotalBruto(), 0.0001);
            assertEquals(190.0, lido.getValorTotal(), 0.0001);
            assertEquals(6.0, lido.getQtdeTotalItens(), 0.0001);
            // Only the sum of the item discounts is checked, so any split of the 10.00 between the
            // two items passes.
            assertEquals(10.0, lido.getItemPedido().get(0).getValorDesconto() + lido.getItemPedido().get(1).getValorDesconto(), 0.0001);
            return null;
        });
    }

    @Test
    void orderWithoutPaymentGetsItsTitlesAndIsClonedById() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade das vendas", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // The customers account plan and GeracaoContaPessoa are saved, and linked to the buyer,
        // inside one transaction before the client exists.
        PlanoConta clientes = new PlanoConta();
        clientes.setDescricao("Clientes");
        GeracaoContaPessoa contas = new GeracaoContaPessoa();
        contas.setPlanoContaAtivo(clientes);
        Long idPessoa = DadosTeste.pessoa("Comprador", cidade).getIdentificador();
        FixturesGestao.tx(() -> {
            FixturesGestao.session().save(clientes);
            FixturesGestao.session().save(contas);
            FixturesGestao.session().get(Pessoa.class, idPessoa).setContasPessoa(contas);
            return null;
        });
        // The person is read again by id, so the billing unit is created from the stored person
        // with its contasPessoa set.
        UnidadeFatCliente unidade = sCompCriacaoCliente.criarSalvarClienteUnidadeFat(DadosTeste.carregarPessoa(idPessoa), empresa);
        SituacaoPedidos aberto = new SituacaoPedidos();
        aberto.setDescricao("Em aberto");
        aberto = serviceSituacaoPedidos.saveOrUpdate(aberto);
        ModeloDocFiscal mod55 = new ModeloDocFiscal();
        mod55.setCodigo("55");
        TipoDoc duplicata = new TipoDoc();
        duplicata.setNome("Duplicata");
        PlanoContaGerencial receitas = new PlanoContaGerencial();
        receitas.setDescricao("Receitas de vendas");
        // The fiscal document model, the document type and the managerial account are saved
        // together in one call.
        FixturesGestao.save(mod55, duplicata, receitas);
        NaturezaOperacao venda = new NaturezaOperacao();
        venda.setDescricao("Venda " + DadosTeste.unico(5));
        venda.setAtivo((short) 1);
        // This nature carries the fiscal document model, which the first test leaves unset.
        venda.setModeloDocFiscal(mod55);
        venda = serviceNaturezaOperacao.saveOrUpdate(venda);
        OpcoesFaturamento opFat = serviceOpcoesFaturamento.getByIdEmpresa(empresa.getIdentificador());
        opFat.setNatPrefFaturamento(venda);
        opFat.setSituacaoPedidos(aberto);
        opFat.setMoeda(DadosTeste.moeda());
        opFat.setConfValidacaoPedidos(serviceConfigValPedidos.saveOrUpdate(new ConfigValPedidos()));
        serviceOpcoesFaturamento.saveOrUpdate(opFat);
        OpcoesFinanceiras opFin = serviceOpcoesFinanceiras.getByIdEmpresa(empresa.getIdentificador());
        opFin.setVerificaLimitePedido(0.0);
        // The financial options name Duplicata as the document type for the titles.
        opFin.setTipoDocFinanceiro(duplicata);
        serviceOpcoesFinanceiras.saveOrUpdate(opFin);
        // Two instalments, 30 days until due, no entrada, and a unique name.
        CondicoesPagamento trintaSessenta = new CondicoesPagamento();
        trintaSessenta.setNome("30/60 " + DadosTeste.unico(5));
        trintaSessenta.setAtivo((short) 1);
        trintaSessenta.setNumeroParcelas(2);
        trintaSessenta.setNumeroDiasVencimento(30);
        trintaSessenta.setEntrada(0);
        trintaSessenta.setCondMutante((short) 0);
        trintaSessenta = serviceCondicoesPagamento.saveOrUpdate(trintaSessenta);
        Produto produto = DadosTeste.carregarProduto(DadosTeste.produto(empresa, "Produto vendido " + DadosTeste.unico(6), null).getIdentificador());
        produto.setPesoUnitario(1.5);
        produto.setPesoEmbalagem(0.1);
        // Links the product to the sales-revenue managerial account.
        produto.setPlanoContaGerencial(receitas);
        produto = serviceProduto.saveOrUpdate(produto);
        ModeloFiscal modelo = new ModeloFiscal();
        modelo.setDescricao("Venda de mercadoria");
        modelo.setAtivo((short) 1);
        modelo.setGerarFinanceiro((short) 1);
        modelo.setModeloFiscalProduto(new ModeloFiscalProduto());
        modelo = serviceModeloFiscal.saveOrUpdate(serviceModeloFiscal.beforeSave(modelo));
        // the form sends the items totalled and no payment entry
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(empresa);
        ped.setUnidadeFatCliente(unidade);
        ped.setCondicoesPagamento(trintaSessenta);
        ped.getItemPedido().add(item(produto, modelo, 25.0, 4.0));
        ped.getItemPedido().add(item(produto, modelo, 50.0, 2.0));
        // Both item totals are set to 100.0 by hand, so the order's value is 100 + 100 = 200.
        ped.getItemPedido().forEach(i -> i.setValorTotal(100.0));

        Long id = servicePedido.saveOrUpdate(servicePedido.beforeSave(ped)).getIdentificador();
        // the default entry carries the order's value, split into the condition's two titles
        DadosTeste.emTransacao(() -> {
            Pedido lido = servicePedido.get(id);
            assertEquals(1, lido.getInfPagamentoPedido().size());
            InfPagamentoPedido inf = lido.getInfPagamentoPedido().get(0);
            // One entry holds the full 200.0; split over the condition's two instalments, that
            // gives two titles of 100.0 each.
            assertEquals(200.0, inf.getValor(), 0.0001);
            assertEquals(List.of(100.0, 100.0), inf.getTitulos().stream().map(Titulo::getValor).toList());
            return null;
        });

        // the copy of an order given by its id starts without payment entries; the order keeps its own
        Pedido copia = servicePedido.cloneEntity(id, clonePedido);
        // The copy has no identifier yet, and it keeps both items.
        assertNull(copia.getIdentificador());
        assertEquals(2, copia.getItemPedido().size());
        assertTrue(copia.getInfPagamentoPedido().isEmpty());
        // The original's entries are read again in a new transaction, and the single entry must
        // still be there after cloning.
        assertEquals(1, (int) DadosTeste.emTransacao(() -> servicePedido.get(id).getInfPagamentoPedido().size()));
    }

    /**
     * Builds a zeroed item with a conversion factor of 1.0 and one grade carrying the whole
     * quantity, so the grade sum matches quantidadeTotal.
     */
    private static ItemPedido item(Produto produto, ModeloFiscal modelo, double preco, double quantidade) {
        ItemPedido it = DadosTeste.zerado(new ItemPedido());
        it.setProduto(produto);
        it.setModeloFiscal(modelo);
        it.setValorUnitario(preco);
        it.setQuantidadeTotal(quantidade);
        it.setFatorConversao(1.0);
        GradeItemPedido g = DadosTeste.zerado(new GradeItemPedido());
        g.setQuantidade(quantidade);
        it.getGradeItemPedido().add(g);
        return it;
    }
}
