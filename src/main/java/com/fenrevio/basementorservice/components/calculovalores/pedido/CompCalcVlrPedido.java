/*
 * Computes the money values of an order (Pedido) and its items. It spreads order-level discount,
 * accessory expense, freight and insurance over the items, works out each item's quantity, gross,
 * bank-credit and total values, and then sums the items back into order totals and percentages.
 * calcularValoresPedido runs the sequence: payment-condition days, apportionment, per-item values,
 * an optional tax step, and totals last. Every stage writes into the same ItemPedido and Pedido
 * objects, and each one reads fields that an earlier stage set, so the call order matters. The
 * getValorTotal* methods separately add up the totals of items flagged to generate financial
 * entries and return them in a map.
 */
package com.fenrevio.basementorservice.components.calculovalores.pedido;

import com.fenrevio.basementor.model.deprecated.PreFaturamentoPedItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoipi.ExceptionImpostoIPI;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The class has no fields, so calcularValoresPedido can create a new instance for each step
 * without losing or sharing any state.
 */
@Component
public class CompCalcVlrPedido {

    /**
     * Calcula quantidades, valores brutos e totais de cada item do pedido.
     */
    public void calculoValoresPedido(
            List<ItemPedido> itens,
            Representante rep,
            NaturezaOperacao nat,
            Empresa emp,
            Date dataEmissao,
            UnidadeFatCliente unid,
            OpcoesFaturamento opcoesFaturamento) {
        // The steps run in this order because each one reads what an earlier step stored.
        // quantidadeTotal feeds the gross values, the tax-discounted unit price feeds the
        // discounted gross, and the gross feeds the bank credit and the totals. putValorTotal also
        // reads the discount, freight, insurance and expense values that ratearValoresAcessorios
        // must already have set.
        for (ItemPedido it : itens) {
            putQuantidadeTotal(it);
            putValorDescTrib(it);
            putValorTotalBruto(it);
            putBancoCredito(it);
            putValorTotal(it, opcoesFaturamento);
            putPeso(it);
            putLancVendasItens(it, dataEmissao, nat, unid);
        }
    }

    /**
     * Derives the unit price net of the tax discount percentage. For example, unit price 50 with
     * percDescTrib 10 gives 50 - 5 = 45. If either input is null, the stored value is left
     * unchanged.
     */
    private void putValorDescTrib(ItemPedido it) {
        if (it.getValorUnitario() != null && it.getPercDescTrib() != null) {
            it.setValorUnitarioDescTrib(it.getValorUnitario() - (it.getValorUnitario() * (it.getPercDescTrib() / 100)));
        }
    }

    /**
     * Sums the quantities of every grade entry of the item. An empty grade gives 0, which then
     * makes every gross value of the item 0.
     */
    private void putQuantidadeTotal(ItemPedido it) {
        double qtd = 0;
        for (GradeItemPedido g : it.getGradeItemPedido()) {
            qtd += g.getQuantidade();
        }
        it.setQuantidadeTotal(qtd);
    }

    /**
     * Gross values are quantity times unit price, once at the full price and once at the
     * tax-discounted price. For example, 10 × 45 = 450.
     */
    private void putValorTotalBruto(ItemPedido item) {
        item.setValorTotalBruto(item.getValorUnitario() * item.getQuantidadeTotal());
        item.setValorTotalBrutoDescTrib(item.getValorUnitarioDescTrib() * item.getQuantidadeTotal());
    }

    /**
     * Bank credit is the gross value minus what the same quantity would cost at the minimum price.
     * For example, 10 units at 12 with a minimum of 10 give 120 - 100 = 20. It turns negative when
     * the unit price is below the minimum.
     */
    private void putBancoCredito(ItemPedido it) {
        double valorBC = it.getValorTotalBruto();
        valorBC -= it.getQuantidadeTotal() * it.getValorMinimo();
        it.setValorBancoCredito(valorBC);
    }

    /**
     * Item total = gross - discount + freight + insurance + accessory expense. For example, 100 -
     * 10 + 5 + 2 + 1 = 98. Here the total with taxes starts equal to this total.
     */
    private void putValorTotal(ItemPedido item, OpcoesFaturamento op) {

        Double valorTotal =
                item.getValorTotalBruto()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getValorSeguro()
                        + item.getValorDespesaAcessoria();

        item.setValorTotal(valorTotal);
        item.setValorTotalComImpostos(valorTotal);

        // The same formula applied to the tax-discounted gross. The discount and the charges are
        // not scaled by the tax discount.
        Double valorTotalDescTrib =
                item.getValorTotalBrutoDescTrib()
                        - item.getValorDesconto()
                        + item.getValorFrete()
                        + item.getValorSeguro()
                        + item.getValorDespesaAcessoria();

        item.setValorTotalDescTrib(valorTotalDescTrib);

    }

    private void putPeso(ItemPedido it) {
    }

    /**
     * Runs the four apportionments in turn. Each one reads and writes only its own value and
     * percentage fields on the items, so they do not depend on one another. A tipo of 0 means the
     * order-level amount is a percentage; any other tipo means a fixed value to split.
     */
    public void ratearValoresAcessorios(
            List<ItemPedido> itens,
            double valorDesc, double percDesc, short tipoDesc,
            double valorDesp, double percDesp, short tipoDesp,
            double valorFrete, double percFrete, short tipoFrete,
            double valorSeg, double percSeg, short tipoSeg,
            OpcoesFaturamento op) {

        ratearDesconto(itens, valorDesc, percDesc, tipoDesc, op);

        ratearDespAcess(itens, valorDesp, percDesp, tipoDesp, op);

        ratearFrete(itens, valorFrete, percFrete, tipoFrete, op);

        ratearSeguro(itens, valorSeg, percSeg, tipoSeg, op);

    }

    /**
     * Rateia os valores de desconto para os itens.
     */
    private static void ratearDesconto(
            List<ItemPedido> itens,
            double valorDesc, double percDesc, short tipoDesc,
            OpcoesFaturamento op) {
        // valorTotal is the gross of the items that take part in the split, meaning those whose
        // descontoItem is not 1. It is the base for the proportional percentage.
        double valorTotal = 0;

        // In percentage mode the value is cleared. This keeps the early return and the final
        // rounding correction, which both test valorDesc > 0, from running.
        if (tipoDesc == 0) { //Percentual
            valorDesc = 0;
        }

        for (ItemPedido it : itens) {
            if (it.getDescontoItem() != 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }

        // This guard runs only in value mode, because valorDesc is 0 in percentage mode. Without
        // it, items with a zero base would have nothing to absorb the discount, and the whole
        // value would fall on the last item through the correction below.
        if (valorTotal <= 0 && valorDesc > 0) { //se o valor total dos itens estiver zerado, não poderá ratear nada.
            return;
        }

        // lastItem tracks the last participating item. The rounding difference between the
        // requested value and the sum of the rounded item values is added to it.
        ItemPedido lastItem = null;
        double valorDescTotal = 0;

        for (ItemPedido item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();

            double valorDescCalc = 0;
            double percDescCalc = 0;

            // Items flagged 1 keep their own discount. Only the partner field is recomputed: the
            // value from the percentage, or the percentage from the value.
            if (item.getDescontoItem() != 1) {

                if (tipoDesc == 0) { //Percentual
                    valorDescCalc = arrredondarNumero((percDesc / 100) * vlrProduto, 2);
                    percDescCalc = percDesc;
                } else {
                    //se o valor de pedido estiver zerado, não poderá ratear nada e nem calcular percentual.
                    if (valorDesc > 0 && valorTotal > 0) {
                        // The order value is turned into one percentage of the base, rounded to 4
                        // places, and applied to each item. For example, 10 over items of 33.33,
                        // 33.33 and 33.34 gives 10.0000%, so each item gets 3.33, and the 0.01
                        // left over goes to the last item below.
                        percDescCalc = arrredondarNumero(((valorDesc / valorTotal) * 100), 4);
                    } else {
                        percDescCalc = 0;
                    }
                    valorDescCalc = arrredondarNumero((vlrProduto * (percDescCalc / 100)), 2);
                }

                // Running sum of the rounded item discounts, compared with valorDesc once the loop
                // ends.
                valorDescTotal += valorDescCalc;
                lastItem = item;
                item.setPercDesconto(ToolNumber.asZeroIfNull(percDescCalc));
                item.setValorDesconto(ToolNumber.asZeroIfNull(valorDescCalc));
            } else {

                // For an item with its own discount in percentage mode, the value is rebuilt as
                // percentage × item gross, rounded to 2 places. A zero percentage leaves any
                // stored value as it is.
                if (item.getTipoDesconto() == 0) { //Percentual
                    if (item.getPercDesconto() > 0) {
                        item.setValorDesconto(arrredondarNumero((item.getPercDesconto() / 100) * vlrProduto, 2));
                    }
                } else {
                    // In value mode the item's own value is rounded to 2 places. The percentage is
                    // derived only when both the value and the gross are positive, so a zero gross
                    // never divides.
                    item.setValorDesconto(arrredondarNumero(item.getValorDesconto(), 2));
                    if ((item.getValorDesconto() > 0) && (vlrProduto > 0)) {
                        item.setPercDesconto(arrredondarNumero(((item.getValorDesconto() * 100) / vlrProduto), 4));
                    }
                }
            }

        }

        //se tiver valor diferente de zero, pode ser diferença de arredondamento ou de valores e deverá
        //ser tratado, indo para o último item
        if (lastItem != null && valorDesc > 0) {
            // The remainder may be positive or negative, and it is folded into the last
            // participating item so the item discounts add up exactly to valorDesc.
            Double vrDesconto = lastItem.getValorDesconto() + (valorDesc - valorDescTotal);
            lastItem.setValorDesconto(vrDesconto);
            // If the correction pushes the last item below zero, that item is zeroed. The excess
            // is then removed from the items in list order, zeroing each one until a single item
            // can absorb the rest.
            if (lastItem.getValorDesconto() < 0) {
                lastItem.setValorDesconto(0d);
                lastItem.setPercDesconto(0d);
                vrDesconto = Math.abs(vrDesconto);
                // The loop returns as soon as one item covers the remainder. If no item can cover
                // it, the loop simply ends and leaves every visited item at zero.
                for (ItemPedido item : itens) {
                    if ((item.getValorDesconto() >= vrDesconto)) {
                        item.setValorDesconto(item.getValorDesconto() - vrDesconto);
                        return;
                    } else {
                        vrDesconto = vrDesconto - item.getValorDesconto();
                        item.setValorDesconto(0d);
                    }
                }
            }
        }
    }

    /**
     * Rateia os valores de frete para os itens.
     */
    private static void ratearFrete(List<ItemPedido> itens, double valorFrete, double percFrete, short tipoFrete, OpcoesFaturamento op) {
        double valorTotal = 0;

        // In percentage mode the value is cleared, so the final rounding correction, which needs
        // valorFrete > 0, does not run. Unlike the discount, freight has no early return for a
        // zero base.
        if (tipoFrete == 0) { //Percentual
            valorFrete = 0;
        }

        // The base is the gross of the items whose freteItem is not 1.
        for (ItemPedido it : itens) {
            if (it.getFreteItem() != 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }

        ItemPedido lastItem = null;
        double valorFreteTotal = 0;

        // The same scheme as the discount: each participating item gets either the order
        // percentage or the percentage derived from the value, applied to its own gross.
        for (ItemPedido item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();

            double valorFreteCalc = 0;
            double percFreteCalc = 0;

            // Participating items have both percFrete and valorFrete overwritten. Items flagged 1
            // only have their partner field recomputed.
            if (item.getFreteItem() != 1) {

                if (tipoFrete == 0) { //Percentual
                    valorFreteCalc = arrredondarNumero((percFrete / 100) * vlrProduto, 2);
                    percFreteCalc = percFrete;
                } else {
                    //se o valor de pedido estiver zerado, não poderá ratear nada e nem calcular percentual.
                    if (valorFrete > 0 && valorTotal > 0) {
                        percFreteCalc = arrredondarNumero(((valorFrete / valorTotal) * 100), 4);
                    } else {
                        percFreteCalc = 0;
                    }
                    valorFreteCalc = arrredondarNumero((vlrProduto * (percFreteCalc / 100)), 2);
                }

                // The freight values are summed after rounding, so the correction below can
                // restore the exact order freight.
                valorFreteTotal += valorFreteCalc;
                lastItem = item;
                item.setPercFrete(percFreteCalc);
                item.setValorFrete(valorFreteCalc);
            } else {

                // For an item with its own freight, the value is derived from the percentage, or
                // the percentage from the value when both the value and the gross are positive.
                if (item.getTipoFrete() == 0) { //Percentual
                    if (item.getPercFrete() > 0) {
                        item.setValorFrete(arrredondarNumero((item.getPercFrete() / 100) * vlrProduto, 2));
                    }
                } else {
                    // The item's own freight value is rounded to 2 places before the percentage is
                    // derived from it, rounded to 4 places.
                    item.setValorFrete(arrredondarNumero(item.getValorFrete(), 2));
                    if ((item.getValorFrete() > 0) && (vlrProduto > 0)) {
                        item.setPercFrete(arrredondarNumero(((item.getValorFrete() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        //se tiver valor diferente de zero, pode ser diferença de arredondamento ou de valores e deverá
        //ser tratado, indo para o último item
        if (lastItem != null && valorFrete > 0) {
            // The difference between the requested freight and the sum of the rounded shares goes
            // to the last participating item.
            Double vrFrete = lastItem.getValorFrete() + (valorFrete - valorFreteTotal);
            lastItem.setValorFrete(vrFrete);
            // A negative result is zeroed, and the excess is taken from the items' freight in list
            // order until one item can absorb it.
            if (lastItem.getValorFrete() < 0) {
                lastItem.setValorFrete(0d);
                lastItem.setPercFrete(0d);
                vrFrete = Math.abs(vrFrete);
                for (ItemPedido item : itens) {
                    if ((item.getValorFrete() >= vrFrete)) {
                        item.setValorFrete(item.getValorFrete() - vrFrete);
                        return;
                    } else {
                        vrFrete = vrFrete - item.getValorFrete();
                        item.setValorFrete(0d);
                    }
                }
            }
        }
    }

    /**
     * Rateia Despesa acessório Manual.
     */
    private static void ratearDespAcess(List<ItemPedido> itens, double valorDesp, double percDesp, short tipoDesp, OpcoesFaturamento op) {
        // The accessory expense follows the same split as freight. The base is the gross of the
        // items whose despAcessItem is not 1.
        double valorTotal = 0;

        // Clearing the value in percentage mode skips the final correction, which requires
        // valorDesp > 0.
        if (tipoDesp == 0) { //Percentual
            valorDesp = 0;
        }

        for (ItemPedido it : itens) {
            if (it.getDespAcessItem() != 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }

        ItemPedido lastItem = null;
        double valorDespTotal = 0;

        for (ItemPedido item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();

            double valorDespCalc = 0;
            double percDespCalc = 0;

            // Items flagged 1 keep their own expense. All other items get the order percentage, or
            // the proportional percentage in value mode.
            if (item.getDespAcessItem() != 1) {

                if (tipoDesp == 0) { //Percentual
                    valorDespCalc = arrredondarNumero((percDesp / 100) * vlrProduto, 2);
                    percDespCalc = percDesp;
                } else {
                    //se o valor de pedido estiver zerado, não poderá ratear nada e nem calcular percentual.
                    if (valorDesp > 0 && valorTotal > 0) {
                        percDespCalc = arrredondarNumero(((valorDesp / valorTotal) * 100), 4);
                    } else {
                        percDespCalc = 0;
                    }
                    valorDespCalc = arrredondarNumero((vlrProduto * (percDespCalc / 100)), 2);
                }

                // The sum of the rounded shares, later compared with valorDesp.
                valorDespTotal += valorDespCalc;
                lastItem = item;
                item.setPercDespesaAcessoria(percDespCalc);
                item.setValorDespesaAcessoria(valorDespCalc);
            } else {

                // In percentage mode, an item with its own expense gets its value from the
                // percentage. In value mode the value is rounded and its percentage is derived
                // from the item gross.
                if (item.getTipoDespAcessoria() == 0) { //Percentual
                    if (item.getPercDespesaAcessoria() > 0) {
                        item.setValorDespesaAcessoria(arrredondarNumero((item.getPercDespesaAcessoria() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setValorDespesaAcessoria(arrredondarNumero(item.getValorDespesaAcessoria(), 2));
                    if ((item.getValorDespesaAcessoria() > 0) && (vlrProduto > 0)) {
                        item.setPercDespesaAcessoria(arrredondarNumero(((item.getValorDespesaAcessoria() * 100) / vlrProduto), 4));
                    }
                }
            }
        }

        // The rounding difference is added to the last participating item. For example, 10 split
        // as 3.33 + 3.33 + 3.33 leaves 0.01 for the last item.
        if (lastItem != null && valorDesp > 0) {
            Double vrDesp = lastItem.getValorDespesaAcessoria() + (valorDesp - valorDespTotal);
            lastItem.setValorDespesaAcessoria(vrDesp);
            // A negative corrected value is zeroed, and the excess is removed from the other items
            // in list order until one can absorb it.
            if (lastItem.getValorDespesaAcessoria() < 0) {
                lastItem.setValorDespesaAcessoria(0d);
                lastItem.setPercDespesaAcessoria(0d);
                vrDesp = Math.abs(vrDesp);
                for (ItemPedido item : itens) {
                    if ((item.getValorDespesaAcessoria() >= vrDesp)) {
                        item.setValorDespesaAcessoria(item.getValorDespesaAcessoria() - vrDesp);
                        return;
                    } else {
                        vrDesp = vrDesp - item.getValorDespesaAcessoria();
                        item.setValorDespesaAcessoria(0d);
                    }
                }
            }
        }
    }

    /**
     * Rateia os valores de seguro para os itens.
     */
    private static void ratearSeguro(List<ItemPedido> itens, double valorSeguro, double percSeguro, short tipoSeguro,
                                     OpcoesFaturamento op) {
        // Insurance uses the same split. The base is the gross of the items whose seguroItem is
        // not 1.
        double valorTotal = 0;

        if (tipoSeguro == 0) { //Percentual
            valorSeguro = 0;
        }

        for (ItemPedido it : itens) {
            if (it.getSeguroItem() != 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }

        ItemPedido lastItem = null;
        double valorSeguroTotal = 0;

        for (ItemPedido item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();

            double valorSeguroCalc = 0;
            double percSeguroCalc = 0;

            // Participating items receive the order percentage, or, in value mode, valorSeguro /
            // base × 100 rounded to 4 places, applied to their own gross.
            if (item.getSeguroItem() != 1) {

                if (tipoSeguro == 0) { //Percentual
                    valorSeguroCalc = arrredondarNumero((percSeguro / 100) * vlrProduto, 2);
                    percSeguroCalc = percSeguro;
                } else {
                    //se o valor de pedido estiver zerado, não poderá ratear nada e nem calcular percentual.
                    if (valorSeguro > 0 && valorTotal > 0) {
                        percSeguroCalc = arrredondarNumero(((valorSeguro / valorTotal) * 100), 4);
                    } else {
                        percSeguroCalc = 0;
                    }
                    valorSeguroCalc = arrredondarNumero((vlrProduto * (percSeguroCalc / 100)), 2);
                }

                // The rounded shares are summed so the correction can make them add up to
                // valorSeguro.
                valorSeguroTotal += valorSeguroCalc;
                lastItem = item;
                item.setPercSeguro(percSeguroCalc);
                item.setValorSeguro(valorSeguroCalc);
            } else {

                // For an item with its own insurance, the value is derived from the percentage, or
                // the percentage from the value when both the value and the gross are positive.
                if (item.getTipoSeguro() == 0) { //Percentual
                    if (item.getPercSeguro() > 0) {
                        item.setValorSeguro(arrredondarNumero((item.getPercSeguro() / 100) * vlrProduto, 2));
                    }
                } else {
                    item.setValorSeguro(arrredondarNumero(item.getValorSeguro(), 2));
                    if ((item.getValorSeguro() > 0) && (vlrProduto > 0)) {
                        item.setPercSeguro(arrredondarNumero(((item.getValorSeguro() * 100) / vlrProduto), 4));
                    }
                }
            }

        }

        // This runs only in value mode with a positive amount. It adds the remainder to the last
        // participating item.
        if (lastItem != null && valorSeguro > 0) {
            Double vrSeguro = lastItem.getValorSeguro() + (valorSeguro - valorSeguroTotal);
            lastItem.setValorSeguro(vrSeguro);
            if (lastItem.getValorSeguro() < 0) {
                lastItem.setValorSeguro(0d);
                lastItem.setPercSeguro(0d);
                vrSeguro = Math.abs(vrSeguro);
                // The excess is spread in list order, zeroing item insurance values until one item
                // can absorb the rest, and then the method returns.
                for (ItemPedido item : itens) {
                    if ((item.getValorSeguro() >= vrSeguro)) {
                        item.setValorSeguro(item.getValorSeguro() - vrSeguro);
                        return;
                    } else {
                        vrSeguro = vrSeguro - item.getValorSeguro();
                        item.setValorSeguro(0d);
                    }
                }
            }
        }
    }

    /**
     * All rounding in the apportionment goes through here: 2 places for money values and 4 places
     * for percentages.
     */
    private static double arrredondarNumero(double numero, int casasDecimais) {
        return ToolFormatter.arrredondarNumero(numero, casasDecimais);
    }

    /**
     * Sums the item values into the order totals and derives the order percentages. It reads the
     * fields that the earlier stages left on each item, so it must run after them.
     */
    public void calcularTotalizadores(Pedido ped) {
        List<ItemPedido> its = ped.getItemPedido();
        Double valorTotalBruto = 0d;
        Double valorTotal = 0d;
        Double valorTotalBrutoDescTrib = 0d;
        Double valorTotalDescTrib = 0d;
        Double valorTotalComImpostos = 0d;
        Double valorDesconto = 0d;
        Double valorDescontoInf = 0d;
        Double valorBrutoDescontoInf = 0d;
        Double valorDesp = 0d;
        Double valorDespInf = 0d;
        Double valorBrutoDespInf = 0d;
        Double valorSeguro = 0d;
        Double valorSeguroInf = 0d;
        Double valorBrutoSeguroInf = 0d;
        Double valorFrete = 0d;
        Double valorFreteInf = 0d;
        Double valorBrutoFreteInf = 0d;
        Double pesoTotal = 0d;
        Double volumeTotal = 0d;
        Double valorComissaoTotal = 0d;
        Double qtdeTotal = 0d;
        Double vlrTotalCusto = 0d;
        Integer nrItens = 0;

        for (ItemPedido it : its) {
            valorTotalBruto += it.getValorTotalBruto();
            valorTotal += it.getValorTotal();
            valorTotalBrutoDescTrib += it.getValorTotalBrutoDescTrib();
            valorTotalDescTrib += it.getValorTotalDescTrib();
            valorTotalComImpostos += it.getValorTotalComImpostos();
            valorDesconto += it.getValorDesconto();
            valorDesp += it.getValorDespesaAcessoria();
            valorSeguro += it.getValorSeguro();
            valorFrete += it.getValorFrete();
            // Each item's commission is its percentage applied to its total. For example, 5% of
            // 100 plus 2% of 300 gives 11.
            valorComissaoTotal += (((it.getPercComissao() / 100) * it.getValorTotal()));
            // Items whose flag is null or 0 are summed separately. These "Inf" sums, with their
            // own gross, feed the informed-value percentages of the order.
            if ((it.getDescontoItem() == null) || (it.getDescontoItem() == 0)) {
                valorDescontoInf += it.getValorDesconto();
                valorBrutoDescontoInf += it.getValorTotalBruto();
            }
            if ((it.getFreteItem() == null) || (it.getFreteItem() == 0)) {
                valorFreteInf += it.getValorFrete();
                valorBrutoFreteInf += it.getValorTotalBruto();
            }
            if ((it.getSeguroItem() == null) || (it.getSeguroItem() == 0)) {
                valorSeguroInf += it.getValorSeguro();
                valorBrutoSeguroInf += it.getValorTotalBruto();
            }
            if ((it.getDespAcessItem() == null) || (it.getDespAcessItem() == 0)) {
                valorDespInf += it.getValorDespesaAcessoria();
                valorBrutoDespInf += it.getValorTotalBruto();
            }

            // Weight and volume count only items that have a product and a tipoCondicao of 0.
            // Weight is (unit weight + packaging weight) × quantity, for example (1.2 + 0.3) × 10
            // = 15.
            if ((it.getProduto() != null) && (it.getTipoCondicao() != null) && (it.getTipoCondicao() == 0)) {
                pesoTotal += ((it.getProduto().getPesoUnitario() + it.getProduto().getPesoEmbalagem()) * it.getQuantidadeTotal());
            }

            if ((it.getProduto() != null) && (it.getTipoCondicao() != null) && (it.getTipoCondicao() == 0) && (it.getProduto().getVolume() != null)) {
                volumeTotal += (it.getProduto().getVolume() * it.getQuantidadeTotal());
            }

            nrItens++;

            // A null cost is written back to the item as 0.0, so the cost product below, and later
            // readers, get a number.
            if (it.getValorCusto() == null) {
                it.setValorCusto(0.0);
            }
            vlrTotalCusto += it.getQuantidadeTotal() * it.getValorCusto();

            qtdeTotal += it.getQuantidadeTotal();

        }

        ped.setQtdeTotalItens(qtdeTotal);
        ped.setVlrTotalCusto(vlrTotalCusto);
        ped.setNrTotalItens(nrItens);
        ped.setValorTotalBruto(valorTotalBruto);
        ped.setValorTotal(valorTotal);
        ped.setValorTotalBrutoDescTrib(valorTotalBrutoDescTrib);
        ped.setValorTotalDescTrib(valorTotalDescTrib);
        ped.setValorTotalComImpostos(valorTotalComImpostos);
        ped.setPesoTotal(pesoTotal);
        ped.setVolumeTotal(volumeTotal);
        ped.setTotalComissao(valorComissaoTotal);

        // The order commission percentage is total commission / total value. A non-positive total
        // divides by 1 to avoid dividing by zero. For example, 11 / 400 × 100 = 2.75.
        ped.setPercComissao((valorComissaoTotal / (valorTotal > 0 ? valorTotal : 1)) * 100);

        // Each helper stores the informed value or percentage and the overall apportioned value
        // and percentage for one kind of charge.
        getTotalizadorDesconto(ped,
                valorDesconto, valorDescontoInf,
                valorTotalBruto, valorBrutoDescontoInf);
        getTotalizadorFrete(ped,
                valorFrete, valorFreteInf,
                valorTotalBruto, valorBrutoFreteInf);
        getTotalizadorSeguro(ped,
                valorSeguro, valorSeguroInf,
                valorTotalBruto, valorBrutoSeguroInf);
        getTotalizadorDespAcessoria(ped,
                valorDesp, valorDespInf,
                valorTotalBruto, valorBrutoDespInf);
    }

    /**
     * When the order discount is a percentage, the informed value becomes the sum over the
     * non-flagged items. Otherwise the informed percentage is derived from that value and the
     * gross of those items.
     */
    private void getTotalizadorDesconto(Pedido ped,
                                        Double valorDesconto, Double valorDescontoInf,
                                        Double valorTotalBruto, Double valorTotalBrutoInf) {
        //Desconto Informado e rateado
        //Verificando desconto informado para calcular o percentual
        if (ped.getTipoDesconto() == 0) { //Percentual
            ped.setValorDescontoInf(valorDescontoInf);
        } else {
            // The percentage is derived only when both sums are positive. Otherwise the order
            // keeps its existing percDescontoInf. For example, 20 over 400 gives 5%.
            if ((valorDescontoInf > 0) && (valorTotalBrutoInf > 0)) {
                ped.setPercDescontoInf((valorDescontoInf / valorTotalBrutoInf) * 100);
            }
        }

        //Verificando desconto rateado para calcular o percentual
        ped.setValorDesconto(valorDesconto);
        // The overall percentage uses the discount summed over all items against the whole order
        // gross, and falls back to 0 when there is no gross.
        if (valorTotalBruto > 0) {
            ped.setPercDesconto((valorDesconto / valorTotalBruto) * 100);
        } else {
            ped.setPercDesconto(0d);
        }
    }

    /**
     * Follows the same rules as the discount totals, using tipoFreteInf to choose whether the
     * value or the percentage of the informed freight is derived.
     */
    private void getTotalizadorFrete(Pedido ped,
                                     Double valorFrete, Double valorFreteInf,
                                     Double valorTotalBruto, Double valorTotalBrutoInf) {
        //Frete Informado e rateado
        //Verificando frete informado para calcular o percentual
        if (ped.getTipoFreteInf() == 0) { //Percentual
            ped.setValorFreteInf(valorFreteInf);
        } else {
            // The informed freight percentage is recomputed only when both sums are positive.
            // Otherwise the order's current value stays.
            if ((valorFreteInf > 0) && (valorTotalBrutoInf > 0)) {
                ped.setPercFreteInf((valorFreteInf / valorTotalBrutoInf) * 100);
            }
        }

        //Verificando frete rateado para calcular o percentual
        ped.setValorFrete(valorFrete);
        // Overall freight percentage against the whole gross, or 0 when the gross is not positive.
        if (valorTotalBruto > 0) {
            ped.setPercFrete((valorFrete / valorTotalBruto) * 100);
        } else {
            ped.setPercFrete(0d);
        }

    }

    /**
     * Follows the same rules for insurance, using tipoSeguroInf to choose between storing the
     * informed value and deriving its percentage.
     */
    private void getTotalizadorSeguro(Pedido ped,
                                      Double valorSeguro, Double valorSeguroInf,
                                      Double valorTotalBruto, Double valorTotalBrutoInf) {
        //Seguro Informado e rateado
        //Verificando seguro informado para calcular o percentual
        if (ped.getTipoSeguroInf() == 0) { //Percentual
            ped.setValorSeguroInf(valorSeguroInf);
        } else {
            if ((valorSeguroInf > 0) && (valorTotalBrutoInf > 0)) {
                ped.setPercSeguroInf((valorSeguroInf / valorTotalBrutoInf) * 100);
            }
        }

        //Verificando seguro rateado para calcular o percentual
        ped.setValorSeguro(valorSeguro);
        // Overall insurance percentage against the whole gross, or 0 when the gross is not
        // positive.
        if (valorTotalBruto > 0) {
            ped.setPercSeguro((valorSeguro / valorTotalBruto) * 100);
        } else {
            ped.setPercSeguro(0d);
        }
    }

    /**
     * Follows the same rules for accessory expense, using tipoDespAcessInf to choose between
     * storing the informed value and deriving its percentage.
     */
    private void getTotalizadorDespAcessoria(Pedido ped,
                                             Double valorDesp, Double valorDespInf,
                                             Double valorTotalBruto, Double valorTotalBrutoInf) {

        //Despesa acessória Informada e rateada
        //Verificando despesa acessória informada para calcular o percentual
        if (ped.getTipoDespAcessInf() == 0) { //Percentual
            ped.setValorDespAcessoriaInf(valorDespInf);
        } else {
            if ((valorDespInf > 0) && (valorTotalBrutoInf > 0)) {
                ped.setPercDespAcessoriaInf((valorDespInf / valorTotalBrutoInf) * 100);
            }
        }

        //Verificando despesa acessória rateada para calcular o percentual
        ped.setValorDespAcessoria(valorDesp);
        // Overall expense percentage against the whole gross, or 0.0 when the gross is not
        // positive.
        if (valorTotalBruto > 0) {
            ped.setPercDespAcessoria((valorDesp / valorTotalBruto) * 100);
        } else {
            ped.setPercDespAcessoria(0.0);
        }

    }

    /**
     * Entry point that recalculates a whole order in place. Apportionment runs first so the
     * per-item totals include the split charges, and totals run last so they add up the final item
     * values.
     */
    public static void calcularValoresPedido(Pedido ped, OpcoesFaturamento opcoes, OpcoesContabeis opcoesContabeis)
            throws ExceptionImpostoPisCofins, ExceptionImpostoIPI, ExceptionImpostoIcms {

        // The helper's day count for the payment conditions is stored on the order as a short.
        int ret = Context.get(HelperCondicoesPagamento.class).calcularNrDiasMedios(ped.getCondicoesPagamento(), ped.getCondPagMut());
        // The company accounting record is looked up here so it can be handed to the tax step.
        EmpresaContabilidade empCont = Context.get(ServiceEmpresaContabilidadeImpl.class).findByEmpresa(ped.getEmpresa());
        ped.setDiasMediosCondPag((short) ret);

        // The order's informed values, percentages and tipos are passed in pairs for discount,
        // accessory expense, freight and insurance.
        new CompCalcVlrPedido().ratearValoresAcessorios(ped.getItemPedido(),
                ped.getValorDescontoInf(), ped.getPercDescontoInf(), ped.getTipoDesconto(),
                ped.getValorDespAcessoriaInf(), ped.getPercDespAcessoriaInf(), ped.getTipoDespAcessInf(),
                ped.getValorFreteInf(), ped.getPercFreteInf(), ped.getTipoFreteInf(),
                ped.getValorSeguroInf(), ped.getPercSeguroInf(), ped.getTipoSeguroInf(),
                opcoes);
        new CompCalcVlrPedido().calculoValoresPedido(ped.getItemPedido(), ped.getRepresentante(), ped.getNaturezaOperacao(), ped.getEmpresa(), ped.getDataEmissao(), ped.getUnidadeFatCliente(), opcoes);
        // Taxes are computed only when the billing option is exactly 1. A null value or any other
        // value skips the tax step.
        if (opcoes.getCalcularImpPrevPedido() != null && opcoes.getCalcularImpPrevPedido() == 1) {
            new CompCalcVlrImpostosPedido().calcular(ped, opcoesContabeis, opcoes, empCont);
        }
        // Runs after the tax step, so the summed totals with taxes reflect whatever that step left
        // on the items.
        new CompCalcVlrPedido().calcularTotalizadores(ped);
    }

    /**
     * Busca o valor total e valor ICMS ST dos pedidos de itens
     */
    public HashMap<String, Double> getValorTotalItemPedido(List<ItemPedido> itens, double percDescFinance) {
        // Returns a map under the keys valorTotal, valorICMSST and valorParaBCComissaoTitulo,
        // which callers read by name.
        HashMap<String, Double> h = new HashMap<>();
        Double valor = 0d;
        Double valorIcmsSt = 0d;
        Double valorParaBCComissaoTitulo = 0d;

        for (ItemPedido i : itens) {

            // Only items whose modelo fiscal has gerarFinanceiro equal to 1 are counted. This
            // overload reads the modelo fiscal of every item, so each item must have one.
            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {

                // valorTotal is net of the financial discount, while the commission base keeps the
                // full item total. For example, 200 with 2% adds 196 and 200.
                valor += (i.getValorTotal() - (i.getValorTotal() * (percDescFinance / 100)));

                valorParaBCComissaoTitulo += i.getValorTotal();

            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", valorParaBCComissaoTitulo);
        return h;

    }

    /**
     * Busca o valor total e valor ICMS ST dos pedidos de itens
     */
    public HashMap<String, Double> getValorTotalItemPedido(List<ItemPedido> itens) {
        // Returns a map with only the valorTotal and valorICMSST keys.
        HashMap<String, Double> h = new HashMap<>();
        Double valor = 0d;
        Double valorIcmsSt = 0d;

        for (ItemPedido i : itens) {

            // An item with no modelo fiscal is counted. An item that has one is counted only when
            // gerarFinanceiro is 1.
            if ((i.getModeloFiscal() == null) || (i.getModeloFiscal().getGerarFinanceiro() == 1)) {

                valor += i.getValorTotal();

            }

        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);

        return h;
    }

    private void putLancVendasItens(ItemPedido it, Date dataEmissao, NaturezaOperacao nat, UnidadeFatCliente unid) {

        if ((nat == null) || (unid == null)) {
            return;
        }

        if ((nat.getTipoLancCampVendas() == null) || (nat.getTipoLancCampVendas() == 3)) {

        }

    }

    /**
     * Works like the overload that takes a discount percentage, but over pre-billing items. These
     * items carry their own gerarFinanceiro flag and total, and the map has the same three keys.
     */
    public HashMap<String, Double> getValorTotalItemPreFaturamento(List<PreFaturamentoPedItem> itens, double percDescFinance) {
        HashMap<String, Double> h = new HashMap<>();
        Double valor = 0d;
        Double valorIcmsSt = 0d;
        Double valorParaBCComissaoTitulo = 0d;

        for (PreFaturamentoPedItem preItem : itens) {

            // Each flagged item adds its total minus percDescFinance percent to valorTotal, and
            // its full total to the commission base.
            if (preItem.getGerarFinanceiro() == 1) {

                valor += (preItem.getValorTotal() - (preItem.getValorTotal() * (percDescFinance / 100)));

                valorParaBCComissaoTitulo += preItem.getValorTotal();

            }
        }

        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", valorParaBCComissaoTitulo);

        return h;
    }

}
