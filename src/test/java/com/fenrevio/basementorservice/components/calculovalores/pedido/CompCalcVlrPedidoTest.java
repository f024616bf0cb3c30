/*
 * Exercises the sale value calculations through three entry points. The static
 * CompCalcVlrPedido.calcularValoresPedido works on whole orders, the Spring bean
 * CompCalcValoresVenda works on an order wrapped as a BaseVenda or on an item, and
 * HelperCondicoesPagamento and CompCondicoesPagamento handle payment terms. Orders, items and
 * terms are built in memory by the helpers at the end, and each call writes its results back onto
 * the objects the assertions read. The worked numbers show discount, freight and insurance
 * pro-rated by item value, with the rounding rest on the last item.
 */
package com.fenrevio.basementorservice.components.calculovalores.pedido;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.BaseVenda;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedido;
import com.fenrevio.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedidoItem;
import com.fenrevio.basementorservice.components.condicoespagamento.CompCondicoesPagamento;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Compute the values of a sale: average payment days, pro-rating of the order discount and
 * freight over the items, item totals, commission and order totalizers; the majorated value and
 * reduced commission of a payment term.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompCalcVlrPedidoTest {

    /**
     * Injected because these calculations run as Spring beans, while CompCalcVlrPedido and
     * CompCondicoesPagamento are called statically.
     */
    @Autowired
    HelperCondicoesPagamento helperCondicoesPagamento;

    @Autowired
    CompCalcValoresVenda compCalcValoresVenda;

    @Test
    void orderDiscountAndFreightAreSpreadOverTheItemsAndTotalled() throws Exception {
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(DadosTeste.empresa(DadosTeste.cidade("Cidade do pedido", "RS")));
        // Three instalments 30 days apart with no down payment: 30, 60 and 90 days average 60, the
        // value asserted below.
        ped.setCondicoesPagamento(condicao(3, 30, 0, (short) 0));
        // a discount of 10.00 in value and a freight of 10%
        ped.setTipoDesconto((short) 1);
        ped.setValorDescontoInf(10.0);
        // Freight type 0 reads the 10 as a percentage, so each 100.00 item gets 10.00 and the
        // order gets 30.00.
        ped.setTipoFreteInf((short) 0);
        ped.setPercFreteInf(10.0);
        ped.setTipoDespAcessInf((short) 0);
        ped.setTipoSeguroInf((short) 0);
        // The prices are equal at 100.00, but the commissions are 5, 5 and 20 %, so the commission
        // total depends on each item's own total.
        ped.getItemPedido().add(item(100.0, 5.0));
        ped.getItemPedido().add(item(100.0, 5.0));
        ped.getItemPedido().add(item(100.0, 20.0));
        OpcoesFaturamento op = new OpcoesFaturamento();

        CompCalcVlrPedido.calcularValoresPedido(ped, op, null);

        assertEquals((short) 60, ped.getDiasMediosCondPag());
        List<ItemPedido> its = ped.getItemPedido();
        // 3.3333% of each 100.00, the rounding rest going to the last item
        assertEquals(3.33, its.get(0).getValorDesconto(), 0.0001);
        assertEquals(3.33, its.get(1).getValorDesconto(), 0.0001);
        assertEquals(3.34, its.get(2).getValorDesconto(), 0.0001);
        assertEquals(10.0, its.get(2).getValorFrete(), 0.0001);
        // An item total is price less discount plus freight: 100 − 3.33 + 10 = 106.67, and 100 −
        // 3.34 + 10 = 106.66 on the last item.
        assertEquals(106.67, its.get(0).getValorTotal(), 0.0001);
        assertEquals(106.66, its.get(2).getValorTotal(), 0.0001);
        assertEquals(300.0, ped.getValorTotalBruto(), 0.0001);
        // 300 gross − 10 discount + 30 freight = 320. The discount percent is 10 of 300, or 3.333
        // %.
        assertEquals(320.0, ped.getValorTotal(), 0.0001);
        assertEquals(3.0, ped.getQtdeTotalItens(), 0.0001);
        assertEquals(10.0, ped.getValorDesconto(), 0.0001);
        assertEquals(30.0, ped.getValorFreteInf(), 0.0001);
        assertEquals(10.0 / 3, ped.getPercDesconto(), 0.0001);
        // Commission is taken on each item's total after discount and freight, not on its gross
        // price. Its percent is that sum over the 320 order total.
        assertEquals(0.05 * 106.67 * 2 + 0.2 * 106.66, ped.getTotalComissao(), 0.0001);
        assertEquals(ped.getTotalComissao() / 320.0 * 100, ped.getPercComissao(), 0.0001);
    }

    @Test
    void orderInsuranceIsSpreadOnlyOverItemsWithoutTheirOwn() throws Exception {
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.setEmpresa(DadosTeste.empresa(DadosTeste.cidade("Cidade do pedido", "RS")));
        ped.setCondicoesPagamento(condicao(1, 30, 0, (short) 0));
        // Insurance type 1 with 30.00 at order level. The first item has its own insurance of 5.00
        // flagged, so it keeps that amount and is left out of the split.
        ped.setTipoSeguroInf((short) 1);
        ped.setValorSeguroInf(30.0);
        ItemPedido proprio = item(100.0, 0.0);
        proprio.setSeguroItem((short) 1);
        proprio.setTipoSeguro((short) 1);
        proprio.setValorSeguro(5.0);
        ped.getItemPedido().add(proprio);
        ped.getItemPedido().add(item(100.0, 0.0));
        ped.getItemPedido().add(item(200.0, 0.0));

        CompCalcVlrPedido.calcularValoresPedido(ped, new OpcoesFaturamento(), null);

        // 30.00 over the 300.00 of the other two items is 10%
        List<ItemPedido> its = ped.getItemPedido();
        assertEquals(5.0, its.get(0).getValorSeguro(), 0.0001);
        assertEquals(10.0, its.get(1).getValorSeguro(), 0.0001);
        assertEquals(20.0, its.get(2).getValorSeguro(), 0.0001);
    }

    @Test
    void saleHeaderKeepsTheInformedDiscountAndFreightAfterTheSplit() {
        Pedido ped = DadosTeste.zerado(new Pedido());
        ped.getItemPedido().add(item(100.0, 0.0));
        ped.getItemPedido().add(item(100.0, 0.0));
        ped.getItemPedido().add(item(100.0, 0.0));
        BaseVenda venda = new InputCalcPedido(ped);

        // A discount of 10 and a freight of 10, both with type 1, are split over three 100.00
        // items; the other accessory amounts are zero.
        compCalcValoresVenda.ratearValoresAcessorios(venda, venda.itensVenda(), 10.0, 0.0, (short) 1,
                0.0, 0.0, (short) 0, 10.0, 0.0, (short) 1, 0.0, 0.0, (short) 0, new OpcoesFaturamento());

        // 3.33 + 3.33 + 3.34: the header keeps the 10.00 the items add up to
        assertEquals(3.34, ped.getItemPedido().stream().mapToDouble(ItemPedido::getValorDescontoRateado).max().getAsDouble(), 0.0001);
        assertEquals(10.0, ped.getValorDescontoInf(), 0.0001);
        // The freight header is checked too, so neither informed value may be replaced during the
        // split.
        assertEquals(10.0, ped.getValorFreteInf(), 0.0001);
    }

    @Test
    void saleItemWithoutCostGetsItsPricePerWeight() {
        Produto produto = new Produto();
        // The weights give 1.5 + 0.5 = 2 per unit, so 100.00 / 2 is a price per weight of 50. A
        // null cost yields 0 instead of failing.
        produto.setPesoUnitario(1.5);
        produto.setPesoEmbalagem(0.5);
        ItemPedido it = item(100.0, 0.0);
        it.setProduto(produto);
        it.setValorCusto(null);

        compCalcValoresVenda.calculoPMK(new InputCalcPedidoItem(it));

        assertEquals(50.0, it.getPrecoMedioPeso(), 0.0001);
        assertEquals(0.0, it.getCustoMedioPeso(), 0.0001);
    }

    @Test
    void paymentTermsGiveAverageDaysMajoratedValueAndReducedCommission() {
        CondicoesPagamento fixa = condicao(3, 30, 0, (short) 0);
        fixa.setMajoracaoPreco(3.0);
        // 30, 60 and 90 days average 60: 3% a month over 60 days is 6%
        assertEquals(1060.0, helperCondicoesPagamento.calcularValorTotalMajorado(1000.0, fixa, null), 0.0001);

        // A mutant term takes its days from the instalment string instead of the fixed fields:
        // "30;60;" averages 45, and 3 % a month over 45 days is 4.5 %, which gives 1045.
        CondicoesPagamento mutante = condicao(1, 0, 0, (short) 1);
        mutante.setMutanteFixa((short) 0);
        mutante.setMajoracaoPreco(3.0);
        mutante.setMinoracaoComissao(3.0);
        assertEquals(45, helperCondicoesPagamento.calcularNrDiasMedios(mutante, "30;60;"));
        assertEquals(1045.0, helperCondicoesPagamento.calcularValorTotalMajorado(1000.0, mutante, "30;60;"), 0.0001);
        // The commission reduction uses the average of "30;60;90;", which is 60 days or two months
        // at 3 %: 5 less 6 % of 5 is 4.7.
        assertEquals(4.7, helperCondicoesPagamento.calcularValorComissaoMinorado(mutante, 5.0, "30;60;90;"), 0.0001);
        // A 45-day average against a maximum of 40 fails. comMaximo changes the same object, so
        // each maximum stays on mutante for the checks that follow.
        assertEquals(false, helperCondicoesPagamento.validaNrDiasMedios(comMaximo(mutante, 40), "30;60;"));
        assertEquals(false, helperCondicoesPagamento.validaNrDiasMedios(comMaximo(mutante, 90), "30;60"));
        // with no instalments passed, those of the condition are checked
        mutante.setParcelasMutante("30;60;");
        assertEquals(true, helperCondicoesPagamento.validaNrDiasMedios(comMaximo(mutante, 90), null));
        // a term without an instalment count is one instalment: 3% a month over 30 days
        CondicoesPagamento semParcelas = condicao(1, 30, 0, (short) 0);
        semParcelas.setNumeroParcelas(null);
        semParcelas.setMajoracaoPreco(3.0);
        assertEquals(1030.0, helperCondicoesPagamento.calcularValorTotalMajorado(1000.0, semParcelas, null), 0.0001);

        // with a down payment and two instalments the term is the days to the second one
        assertEquals(30, CompCondicoesPagamento.calcularNrDiasMedios(condicao(2, 30, 1, (short) 0), null));
        // a term saved without the mutant flag is not mutant
        assertEquals(30, CompCondicoesPagamento.calcularNrDiasMedios(condicao(2, 30, 1, null), null));
        // A last value with no closing semicolon is not taken as an instalment.
        assertEquals(List.of(30, 60), CompCondicoesPagamento.getParcelas("30;60;90"));
        // With no condition the average is 0, whatever instalments are passed.
        assertEquals(0, CompCondicoesPagamento.calcularNrDiasMedios(null, "30;"));
    }

    private static CondicoesPagamento comMaximo(CondicoesPagamento c, int max) {
        c.setNrMaximoDiasMedios(max);
        return c;
    }

    /**
     * Builds a term from the instalment count, due days, down payment and mutant flag, with the
     * fixed-mutant flag set to 0 on every term.
     */
    private static CondicoesPagamento condicao(int parcelas, int dias, int entrada, Short mutante) {
        CondicoesPagamento c = new CondicoesPagamento();
        c.setNumeroParcelas(parcelas);
        c.setNumeroDiasVencimento(dias);
        c.setEntrada(entrada);
        c.setCondMutante(mutante);
        c.setMutanteFixa((short) 0);
        return c;
    }

    /**
     * Builds an item of quantity 1 at the given price and commission, with one grade line also of
     * quantity 1, so the item and grade quantities agree.
     */
    private static ItemPedido item(double preco, double percComissao) {
        ItemPedido it = DadosTeste.zerado(new ItemPedido());
        it.setValorUnitario(preco);
        it.setQuantidadeTotal(1.0);
        it.setPercComissao(percComissao);
        GradeItemPedido g = DadosTeste.zerado(new GradeItemPedido());
        g.setQuantidade(1.0);
        it.getGradeItemPedido().add(g);
        return it;
    }
}
