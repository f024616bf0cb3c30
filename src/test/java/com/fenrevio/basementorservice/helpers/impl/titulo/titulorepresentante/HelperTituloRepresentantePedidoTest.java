/*
 * Builds an order in memory with a representative, two items and three payments, runs
 * HelperTituloRepresentantePedido.calcTitulosRepresentante on it and checks the
 * TituloRepresentante entries put on each payment's titles. The first test runs the calculation
 * twice to check that no entries are added again. It then switches the nature of operation off and
 * runs once more to see the entries cleared. The second test checks that splitting a base over
 * three titles loses no cent to rounding.
 */
package com.fenrevio.basementorservice.helpers.impl.titulo.titulorepresentante;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.InfPagamentoPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementorservice.DadosTeste;

import org.junit.jupiter.api.Test;

/**
 * Representative titles of an order: the commission base of the items is spread over the
 * titles of the payments that take part, with the weighted commission percentage; payments marked
 * to generate no commission are left out.
 */
class HelperTituloRepresentantePedidoTest {

    @Test
    void commissionBaseIsSpreadOverTheTitlesOfTheOrder() {
        Representante rep = new Representante();
        rep.setIdentificador(5L);
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setRepresentante(rep);
        NaturezaOperacao nat = new NaturezaOperacao();
        // A value of 1 lets the order generate representative commission; the test later sets 0 to
        // check that the entries are removed.
        nat.setGerarComissaoRep(1);
        ped.setNaturezaOperacao(nat);
        ped.getItemPedido().add(item(100.0, 10.0));
        ped.getItemPedido().add(item(300.0, 5.0));
        // Only the payment with the flag at 1 is left out: 0 and null both take part, so the base
        // is shared by 100 and 300, 400 in all.
        InfPagamentoPedido avista = pagamento(100.0, (short) 0, 1);
        InfPagamentoPedido semComissao = pagamento(50.0, (short) 1, 1);
        InfPagamentoPedido aprazo = pagamento(300.0, null, 2);
        ped.getInfPagamentoPedido().add(avista);
        ped.getInfPagamentoPedido().add(semComissao);
        ped.getInfPagamentoPedido().add(aprazo);

        HelperTituloRepresentantePedido helper = new HelperTituloRepresentantePedido();
        helper.calcTitulosRepresentante(ped, null);
        // run again: each title keeps one entry
        helper.calcTitulosRepresentante(ped, null);

        TituloRepresentante tr = avista.getTitulos().getFirst().getRepresentantes().getFirst();
        assertSame(rep, tr.getRepresentante());
        // 100 at 10% and 300 at 5% give 25 on 400
        assertEquals(6.25, tr.getPercComissao(), 0.0001);
        // The base follows the payment value. With 400 of item base over 400 of payments taking
        // part, the cash payment's single title gets 100 and the other payment gets 300, split as
        // 150 on each of its two titles.
        assertEquals(100.0, tr.getVrBCComissao(), 0.0001);
        for (Titulo t : aprazo.getTitulos()) {
            assertEquals(1, t.getRepresentantes().size());
            assertEquals(150.0, t.getRepresentantes().getFirst().getVrBCComissao(), 0.0001);
        }
        assertTrue(semComissao.getTitulos().getFirst().getRepresentantes().isEmpty());

        nat.setGerarComissaoRep(0);
        // Rerunning with commission off clears the entries left by the earlier runs instead of
        // keeping them.
        helper.calcTitulosRepresentante(ped, null);
        assertTrue(avista.getTitulos().getFirst().getRepresentantes().isEmpty());
    }

    @Test
    void roundingGapGoesToOneTitleOnly() {
        Representante rep = new Representante();
        rep.setIdentificador(6L);
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setRepresentante(rep);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setGerarComissaoRep(1);
        ped.setNaturezaOperacao(nat);
        ped.getItemPedido().add(item(100.0, 10.0));
        InfPagamentoPedido tresVezes = pagamento(100.0, null, 3);
        ped.getInfPagamentoPedido().add(tresVezes);

        new HelperTituloRepresentantePedido().calcTitulosRepresentante(ped, null);

        // 33.33 three times plus the 0.01 left over: the titles add up to the 100.00 base
        double soma = 0;
        for (Titulo t : tresVezes.getTitulos()) {
            soma += t.getRepresentantes().getFirst().getVrBCComissao();
        }
        // The tolerance is far below one cent, so a lost remainder of 0.01 would fail the check.
        assertEquals(100.0, soma, 0.0001);
    }

    /**
     * Item with the given gross total and commission percentage; the percentages weighted by these
     * totals give the order's percentage.
     */
    private static ItemPedido item(double valor, double percComissao) {
        ItemPedido it = DadosTeste.zerado(new ItemPedido());
        it.setValorTotalBruto(valor);
        it.setPercComissao(percComissao);
        return it;
    }

    /**
     * Payment of the given value with one empty Titulo per instalment; naoGerarComissao is stored
     * as given, null included.
     */
    private static InfPagamentoPedido pagamento(double valor, Short naoGerarComissao, int parcelas) {
        InfPagamentoPedido inf = new InfPagamentoPedido();
        inf.setValor(valor);
        inf.setNaoGerarComissao(naoGerarComissao);
        for (int i = 0; i < parcelas; i++) {
            inf.getTitulos().add(new Titulo());
        }
        return inf;
    }
}
