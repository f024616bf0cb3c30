/*
 * Builds an order with one item of 100.0 and one payment entry carrying two titulos: 40.0 marked
 * anticipated and 60.0 not. It then asks PedidoInfPagImpl for the payment entries of a note worth
 * 100.0. The result must keep only the 60.0 titulo on the order's entry and put the anticipated
 * 40.0 into a second entry of payment type "99". The Spring context supplies the helpers and
 * services passed to the constructor, and a means of payment of type "99" has to exist before the
 * call.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.titulo.SCompCriacaoTitulo;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Payments of the note billed from an order: the order's titulos are carried to the note, and an
 * anticipated one goes to a separate entry of means "99" instead.
 */
@SpringJUnitConfig(SpringConfig.class)
class PedidoInfPagImplTest {

    /**
     * Context beans handed to PedidoInfPagImpl together with the order, its items and freshly
     * created option objects.
     */
    @Autowired
    HelperOpcoesFinanceiras helperOpcoesFinanceiras;

    @Autowired
    HelperOpcoesFaturamento helperOpcoesFaturamento;

    @Autowired
    ServiceMeioPagamentoImpl serviceMeioPagamento;

    @Autowired
    SCompCriacaoTitulo scompCriacaoTitulo;

    /**
     * Makes a titulo due today for a fixture customer; antecipado 1 marks it as anticipated, 0 as
     * not.
     */
    private static Titulo titulo(double valor, short antecipado) {
        Titulo t = new Titulo();
        t.setValor(valor);
        t.setAntecipado(antecipado);
        t.setPessoa(FixturesGestao.pessoa("Cliente", null));
        t.setDataVencimento(new Date());
        return t;
    }

    @Test
    void anAnticipatedTituloOfTheOrderIsNotChargedAgainOnTheNote() throws Exception {
        // The "99" means of payment is created only when the lookup finds none, so later runs
        // reuse the record already saved.
        if (serviceMeioPagamento.getPorTipoPagamento("99") == null) {
            TipoPagamentoNFe outros = new TipoPagamentoNFe();
            outros.setCodigo("99");
            MeioPagamento meio = new MeioPagamento();
            meio.setTipoPagamentoNFe(outros);
            save(outros, meio);
        }
        ItemPedido item = new ItemPedido();
        item.setValorTotalBruto(100.0);
        InfPagamentoPedido boleto = new InfPagamentoPedido();
        boleto.setMeioPagamento(new MeioPagamento());
        // The two titulos add up to the order item's 100.0: 40.0 anticipated plus 60.0 to be
        // charged.
        boleto.getTitulos().add(titulo(40.0, (short) 1));
        boleto.getTitulos().add(titulo(60.0, (short) 0));
        Pedido pedido = new Pedido();
        pedido.setDataEmissao(new Date());
        pedido.setTipoDataTitulo((short) 0);
        pedido.getItemPedido().add(item);
        pedido.getInfPagamentoPedido().add(boleto);
        NotaFiscalPropria nota = new NotaFiscalPropria();
        nota.setDataEmissaoNota(new Date());
        // The note total matches the order's 100.0 and its ICMS ST is zero, so nothing beyond the
        // two titulos is left to split.
        nota.getValoresNfPropria().setValorTotal(100.0);
        nota.getValoresNfPropria().setValorIcmsSt(0.0);

        List<InfPagamentoNfPropria> infPags = new PedidoInfPagImpl(pedido, new OpcoesFinanceiras(), new OpcoesFaturamento(), helperOpcoesFinanceiras,
                helperOpcoesFaturamento, serviceMeioPagamento, scompCriacaoTitulo, pedido.getItemPedido()).getInfPag(nota);

        // Two entries are expected: first the order's entry holding only the 60.0 titulo, then the
        // "99" entry whose value is the anticipated 40.0 taken out of it.
        assertEquals(2, infPags.size());
        assertEquals(1, infPags.get(0).getTitulos().size());
        assertEquals(60.0, infPags.get(0).getTitulos().get(0).getValor(), 0.001);
        assertEquals("99", infPags.get(1).getTipoPagamentoNFe().getCodigo());
        assertEquals(40.0, infPags.get(1).getValor(), 0.001);
    }
}
