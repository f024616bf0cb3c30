/*
 * Checks that a new sales item takes its unit price, price bounds, cost and commission from the
 * company's main price table, through both the ItemPedido entity form and the DTOItemPedido web
 * form. The fixture price table puts product prices at 50.0 for the client's state. The client is
 * created for the person and made active. A cash payment condition is built in memory and passed
 * to calcularValoresComissao. The same fixtures also check the open-order value of a client that
 * has no orders.
 */
package com.fenrevio.basementorservice.service.impl.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Sales order items: price limits, cost and commission of a new item filled from the price
 * table (entity and web DTO forms); the open-order value of a client without orders.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceItemPedidoImplTest {

    @Autowired
    ServiceItemPedidoImpl serviceItemPedido;

    @Autowired
    ServicePedidoImpl servicePedido;

    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    @Autowired
    ServiceClienteImpl serviceCliente;

    @Test
    void newItemTakesItsPricesAndCommissionFromThePriceTable() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade do pedido", "SC");
        Empresa empresa = DadosTeste.empresa(cidade);
        Produto produto = DadosTeste.produto(empresa, "Produto do pedido " + DadosTeste.unico(6), null);
        Moeda moeda = DadosTeste.moeda();
        // Registers the product at 50.0 in the main table for the city's state, with the options'
        // currency; the expected bounds, cost and commission below come from this fixture table.
        DadosTeste.tabelaPrincipal(empresa, moeda, cidade.getUf(), produto, 50.0);
        Pessoa pessoa = DadosTeste.pessoa("Cliente do pedido", cidade);
        Cliente cliente = sCompCriacaoCliente.criarCliente(pessoa, empresa);
        // The client is set active and saved again before any price is calculated.
        cliente.setAtivo((short) 1);
        cliente = serviceCliente.saveOrUpdate(cliente);
        UnidadeFatCliente unid = new UnidadeFatCliente();
        unid.setPessoa(pessoa);
        unid.setCliente(cliente);
        OpcoesFaturamento op = new OpcoesFaturamento();
        op.setMoeda(moeda);
        // The payment condition is never saved: one instalment, zero days until due, with entrada
        // set to 1.
        CondicoesPagamento avista = new CondicoesPagamento();
        avista.setNumeroParcelas(1);
        avista.setNumeroDiasVencimento(0);
        avista.setEntrada(1);
        avista.setCondMutante((short) 0);

        ItemPedido item = new ItemPedido();
        item.setProduto(produto);
        // Only the product is set on the item beforehand; the method fills the values in place.
        // The nulls are arguments that this case leaves out.
        serviceItemPedido.calcularValoresComissao(item, op, unid, null, avista, null, empresa, null, null);
        assertEquals(50.0, item.getValorUnitario(), 0.0001);
        // The 40.0 and 60.0 bounds around the 50.0 price, the 30.0 cost and the 3.0 percent
        // commission are all read from the fixture table.
        assertEquals(40.0, item.getValorMinimo(), 0.0001);
        assertEquals(60.0, item.getValorMaximo(), 0.0001);
        assertEquals(30.0, item.getValorCusto(), 0.0001);
        assertEquals(3.0, item.getPercComissao(), 0.0001);

        DTOPedido.DTOItemPedido dto = new DTOPedido.DTOItemPedido();
        // The DTO takes the product as a separate argument and gets the same unit price and
        // commission. Problems found along the way are collected in its error list, which must
        // stay empty here.
        serviceItemPedido.calcularValoresComissao(dto, produto, op, unid, null, avista, null, empresa, null, null);
        assertEquals(50.0, dto.getValorUnitario(), 0.0001);
        assertEquals(3.0, dto.getPercComissao(), 0.0001);
        assertEquals(0, dto.getErrors().size());

        // The person has no orders at all, so the open-order value is 0.0.
        assertEquals(0.0, servicePedido.getValorPedidosAberto(pessoa), 0.0001);
    }
}
