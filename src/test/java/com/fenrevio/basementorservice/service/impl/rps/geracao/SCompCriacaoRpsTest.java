/*
 * Builds an order in memory with two items of a mapped service product and one item of a type-0
 * product. It saves the RPS model, taker and de/para that these need through FisFixtures, then
 * calls SCompCriacaoRps.buildRps on the unsaved order. The single RPS returned is checked for its
 * model, billing unit, recipient, series, merged line value and ISS. The same order is then reused
 * twice, first with a PedidoRps attached and then with an extra unmapped service item, and each
 * call is expected to throw ExceptionBase with an error code that names the cause.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.ModeloRpsCategoriaPessoa;
import com.fenrevio.basementor.model.vo.ModeloRpsEmpresa;
import com.fenrevio.basementor.model.vo.ModeloRpsServico;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PedidoRps;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoFaturamentoRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Create RPS from order items: the service items of an order (products of type service with
 * a billing de/para) become one RPS of the model found for the taker's category, the service and
 * the company, with equal service items merged and ISS worked out; goods items are left out; an
 * unmapped service product or an order already billed is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompCriacaoRpsTest {

    /**
     * The service under test. buildRps gets only the Pedido, so the test hangs the items, company,
     * billing unit and payment method on that order.
     */
    @Autowired
    SCompCriacaoRps criacao;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds an unsaved, active product whose name gets a suffix from FisFixtures.unico(). The
     * caller passes type 1 for the service products and type 0 for the part.
     */
    private static Produto produto(String nome, short tipo) {
        Produto p = new Produto();
        p.setNome(nome + " " + FisFixtures.unico());
        p.setAtivo((short) 1);
        p.setTipoProduto(tipo);
        return p;
    }

    /**
     * Links the item both ways: it points at the order and joins the order's item list, which is
     * how buildRps reaches it. Total and gross total get the same value, and quantity is stored
     * apart from them: the 50.0 item with quantity 2.0 still adds 50 to the line, not 100.
     */
    private static ItemPedido item(Pedido pedido, Produto produto, double valor, double quantidade) {
        ItemPedido i = new ItemPedido();
        i.setPedido(pedido);
        i.setProduto(produto);
        i.setValorTotal(valor);
        i.setValorTotalBruto(valor);
        i.setQuantidadeTotal(quantidade);
        pedido.getItemPedido().add(i);
        return i;
    }

    @Test
    void itensDeServicoDoPedidoViramUmRps() throws Exception {
        FisFixtures f = new FisFixtures(sessionFactory, transactionManager);
        FisFixtures.Emissor prestador = f.emissor("SC", "42");
        f.opcoesNFSe(prestador, (short) 1);
        Pessoa cliente = f.pessoa("Cliente", FisFixtures.cnpj(), prestador.cidade);
        // The same CategoriaPessoa is set on the taker here and on the model's category link
        // below, and that is what ties the taker to the model.
        CategoriaPessoa categoria = new CategoriaPessoa();
        categoria.setDescricao("Categoria " + FisFixtures.unico());
        TomadorPrestadorRps tomador = new TomadorPrestadorRps();
        tomador.setPessoa(cliente);
        tomador.setEmpresa(prestador.empresa);
        tomador.setCategoriaPessoa(categoria);
        tomador.setAtivo((short) 1);
        // The taker's only billing unit; the RPS is expected to point at it.
        UnidadeFatTomPrestRPS unidade = new UnidadeFatTomPrestRPS();
        unidade.setTomadorPrestadorRPS(tomador);
        unidade.setAtivo((short) 1);
        tomador.getUnidadesFat().add(unidade);
        ItemServicoRPS itemServico = DadosTeste.zerado(new ItemServicoRPS());
        itemServico.setDescricao("Manutencao");
        itemServico.setIncidirISS((short) 1);
        ServicoRPS servico = DadosTeste.zerado(new ServicoRPS());
        servico.setDescricaoServico("Manutencao de equipamentos");
        servico.setItemServicoRPS(itemServico);
        // The model is linked to this category, this service and the provider's company, so it is
        // the one expected on the RPS. Its 3.0 rate and series U1 are asserted below.
        ModeloRPS modelo = DadosTeste.zerado(new ModeloRPS());
        modelo.setTipoIss((short) 1);
        modelo.setAliquotaISS(3.0);
        modelo.setContabilizar("0");
        modelo.setSerie("U1");
        ModeloRpsCategoriaPessoa mc = new ModeloRpsCategoriaPessoa();
        mc.setModeloRps(modelo);
        mc.setCategoriaPessoa(categoria);
        mc.setAtivo((short) 1);
        modelo.getModeloRpsCategoriaPessoa().add(mc);
        ModeloRpsServico ms = new ModeloRpsServico();
        ms.setModeloRps(modelo);
        ms.setServicoRPS(servico);
        ms.setAtivo((short) 1);
        modelo.getModeloRpsServico().add(ms);
        ModeloRpsEmpresa me = new ModeloRpsEmpresa();
        me.setModeloRps(modelo);
        me.setEmpresa(prestador.empresa);
        modelo.getModeloRpsEmpresas().add(me);
        Produto manutencao = produto("Manutencao", (short) 1);
        Produto peca = produto("Peca", (short) 0);
        // Maps the maintenance product to the service and the service item; the part gets no
        // de/para.
        ProdutoFaturamentoRPS dePara = new ProdutoFaturamentoRPS();
        dePara.setProduto(manutencao);
        dePara.setServicoRPS(servico);
        dePara.setItemServicoRPS(itemServico);
        MeioPagamento meio = new MeioPagamento();
        // Only these are stored. The Cliente, billing unit, order and items built next stay in
        // memory and reach the service through the order.
        f.save(categoria, tomador, itemServico, servico, modelo, manutencao, peca, dePara, meio);

        Cliente c = new Cliente();
        c.setPessoa(cliente);
        UnidadeFatCliente ufc = new UnidadeFatCliente();
        ufc.setPessoa(cliente);
        ufc.setCliente(c);
        Pedido pedido = new Pedido();
        pedido.setEmpresa(prestador.empresa);
        pedido.setUnidadeFatCliente(ufc);
        pedido.setMeioPagamento(meio);
        // Two maintenance items of 100.0 and 50.0 and one part at 999.0; the part's value must not
        // show up in any total.
        item(pedido, manutencao, 100.0, 1.0);
        item(pedido, manutencao, 50.0, 2.0);
        item(pedido, peca, 999.0, 1.0);

        List<Rps> criados = criacao.buildRps(pedido);

        assertEquals(1, criados.size());
        Rps rps = criados.get(0);
        // Model and billing unit are compared by identifier, while the recipient must be the very
        // Pessoa object set on the order's billing unit.
        assertEquals(modelo.getIdentificador(), rps.getModeloRps().getIdentificador());
        assertEquals(unidade.getIdentificador(), rps.getUnidadeTomPrestRPS().getIdentificador());
        assertSame(cliente, rps.getDestinatario());
        assertEquals("U1", rps.getSerie());
        // Both maintenance items merge into one line: 100.0 + 50.0 = 150.0.
        assertEquals(1, rps.getItensRps().size());
        ItemServicoRPSRPS linha = rps.getItensRps().get(0);
        assertEquals(150.0, linha.getValor());
        assertEquals(150.0, rps.getValorServico());
        // ISS = 150.0 × 3.0 / 100 = 4.5. The net value stays at 150.0, so the ISS is not taken off
        // it in this setup.
        assertEquals(3.0, rps.getAliquotaIss());
        assertEquals(4.5, rps.getValorIss(), 1e-9);
        assertEquals(150.0, rps.getValorLiquidoNfse(), 1e-9);
        assertSame(pedido, rps.getPedidos().get(0).getPedido());

        // an order already billed, and a service product without its de/para, are refused
        pedido.setPedidoRps(new PedidoRps());
        // Any PedidoRps on the order, even an empty one, is enough for the refusal. The error code
        // is checked only for the substring.
        ExceptionBase faturado = assertThrows(ExceptionBase.class, () -> criacao.buildRps(pedido));
        assertTrue(String.valueOf(faturado.getErrorCode()).contains("faturado"), faturado.getErrorCode());
        // Cleared so that the next failure can come only from the missing de/para.
        pedido.setPedidoRps(null);
        Produto semDePara = produto("Instalacao", (short) 1);
        f.save(semDePara);
        // The new item joins an order that still holds the three earlier items. Its product is
        // saved but has no ProdutoFaturamentoRPS.
        item(pedido, semDePara, 10.0, 1.0);
        ExceptionBase semMapa = assertThrows(ExceptionBase.class, () -> criacao.buildRps(pedido));
        assertTrue(String.valueOf(semMapa.getErrorCode()).contains("De/Para"), semMapa.getErrorCode());
    }
}
