/*
 * Spreads an order's header-level discount, accessory expense, freight and insurance over its
 * items, then recomputes each item's total and percentage for those four charges. For each charge,
 * a rateio step first sums unit value times quantity over all items. It then walks the items,
 * completing each item's own informed value/percent pair and computing its apportioned share. A
 * running sum of those shares lets the rounding remainder land on the last item. The totals steps
 * then add the item-informed and apportioned amounts, plus the tax discount for discounts, and
 * derive a percentage of the item's gross total. Every result is written into the ItemPedido
 * objects of the wrapped order.
 */
package com.fenrevio.basementorservice.components.rateio.pedido;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterRateioPedido {

    /**
     * The order whose items are read and updated in place; its header carries the type, value and
     * percentage informed for each charge.
     */
    private Pedido pedido;

    public AdapterRateioPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    /**
     * Every apportioning step runs before any total step, because the totals read the
     * item-informed values and apportioned shares those steps set. Calling a total first would
     * combine whatever values the items held before. Order among the four rateio steps does not
     * matter, since each touches only its own charge's fields.
     */
    public void ratearValoresAcessorios() {
        ratearDesconto();
        ratearDespAcess();
        ratearFrete();
        ratearSeguro();
        calcularTotalDesconto();
        calcularTotalFrete();
        calcularTotalDespAcessoria();
        calcularTotalSeguro();
    }

    /**
     * tipoDesconto picks percent mode (1) or value mode (anything else). The header type and value
     * must be non-null because they are unboxed in comparisons here and in setDescontoRateado.
     */
    private void ratearDesconto() {
        Short tipoDescRateado = pedido.getTipoDesconto();
        Double valorDescRateado = pedido.getValorDescontoInf();
        Double percDescRateado = pedido.getPercDescontoInf();

        // Divisor for value mode: the sum of unit value times quantity over all items, e.g. items
        // 2 x 15.00 and 1 x 70.00 give 100.00.
        double valorTotalUnitario = 0.00;

        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotalUnitario += (it.getValorUnitario() * it.getQuantidadeTotal());
        }

        ItemPedido lastItem = null;
        double valorDescTotal = 0;
        for (ItemPedido item : pedido.getItemPedido()) {
            // The item's own informed discount is completed in the same pass; it does not affect
            // the apportioned share below, which reads only the gross total.
            setDescontoInformadoItem(item);
            setDescontoRateado(item, tipoDescRateado, valorDescRateado, percDescRateado, valorTotalUnitario);
            // Running sum of the rounded shares, compared with the header value to find the
            // remainder.
            valorDescTotal += item.getValorDescontoRateado();
            lastItem = item;
        }
        // the rounding difference goes to the last item
        if ((lastItem != null) && (valorDescRateado > 0)) {
            // Example: 10.00 over items of 33.33, 33.33 and 33.34 gives a 10% rate and shares of
            // 3.33 each, summing to 9.99, so the last item becomes 3.34. This runs whenever the
            // header value is positive, in percent mode too, and is skipped for an order with no
            // items.
            lastItem.setValorDescontoRateado(lastItem.getValorDescontoRateado() + (valorDescRateado - valorDescTotal));
        }
    }

    /**
     * Same pattern as the discount step, for freight, using tipoFreteInf, valorFreteInf and
     * percFreteInf.
     */
    private void ratearFrete() {
        Short tipoFreteRateado = pedido.getTipoFreteInf();
        Double valorFreteRateado = pedido.getValorFreteInf();
        Double percFreteRateado = pedido.getPercFreteInf();

        double valorTotalUnitario = 0;

        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotalUnitario += (it.getValorUnitario() * it.getQuantidadeTotal());
        }
        ItemPedido lastItem = null;
        double valorFreteTotal = 0;

        for (ItemPedido item : pedido.getItemPedido()) {
            setFreteInformadoItem(item);
            setFreteRateado(item, tipoFreteRateado, valorFreteRateado, percFreteRateado, valorTotalUnitario);
            valorFreteTotal += item.getValorFreteRateado();
            lastItem = item;
        }
        // the rounding difference goes to the last item
        if ((lastItem != null) && (valorFreteRateado > 0)) {
            lastItem.setValorFreteRateado(lastItem.getValorFreteRateado() + (valorFreteRateado - valorFreteTotal));
        }
    }

    /**
     * Same pattern for the accessory expense.
     */
    private void ratearDespAcess() {
        Short tipoDespRateado = pedido.getTipoDespAcessInf();
        Double valorDespRateado = pedido.getValorDespAcessoriaInf();
        Double percDespRateado = pedido.getPercDespAcessoriaInf();

        double valorTotalUnitario = 0;

        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotalUnitario += (it.getValorUnitario() * it.getQuantidadeTotal());
        }
        ItemPedido lastItem = null;
        double valorDespTotal = 0;
        // Here the informed-item step runs after the share is computed; the result is unchanged
        // because setDespAcessRateado reads only the item's gross total.
        for (ItemPedido item : pedido.getItemPedido()) {
            setDespAcessRateado(item, tipoDespRateado, valorDespRateado, percDespRateado, valorTotalUnitario);
            valorDespTotal += item.getValorDespAcessRateado();
            lastItem = item;
            setDespAcessInformadoItem(item);
        }
        // the rounding difference goes to the last item
        if ((lastItem != null) && (valorDespRateado > 0)) {
            lastItem.setValorDespAcessRateado(lastItem.getValorDespAcessRateado() + (valorDespRateado - valorDespTotal));
        }
    }

    /**
     * Same pattern for insurance, with the informed-item step also placed after the share.
     */
    private void ratearSeguro() {
        Short tipoSeguroRateado = pedido.getTipoSeguroInf();
        Double valorSeguroRateado = pedido.getValorSeguroInf();
        Double percSeguroRateado = pedido.getPercSeguroInf();

        double valorTotalUnitario = 0;

        for (ItemPedido it : pedido.getItemPedido()) {
            valorTotalUnitario += (it.getValorUnitario() * it.getQuantidadeTotal());
        }
        ItemPedido lastItem = null;
        double valorSeguroTotal = 0;
        for (ItemPedido item : pedido.getItemPedido()) {
            setSeguroRateado(item, tipoSeguroRateado, valorSeguroRateado, percSeguroRateado, valorTotalUnitario);
            valorSeguroTotal += item.getValorSeguroRateado();
            lastItem = item;
            setSeguroInformadoItem(item);
        }
        // the rounding difference goes to the last item
        if ((lastItem != null) && (valorSeguroRateado > 0)) {
            lastItem.setValorSeguroRateado(lastItem.getValorSeguroRateado() + (valorSeguroRateado - valorSeguroTotal));
        }
    }

    /**
     * Total discount is item-informed plus apportioned plus tax discount, rounded to 2 places; its
     * percentage is taken over the gross total rounded to 2 places and kept to 4. Example: gross
     * 200.00, informed 5.00, apportioned 15.00 and tax 0 give 20.00 and 10.0000. The percentage
     * stays 0 when either the total or the gross is not positive, so no division by zero happens.
     */
    private void calcularTotalDesconto() {

        for (ItemPedido item : pedido.getItemPedido()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getValorTotalBruto(), 2);
            Double valorTotalDesconto = ToolFormatter.arrredondarNumero((item.getValorDescontoItemInf() + item.getValorDescontoRateado() + item.getValorDescontoTrib()), 2);
            Double percDesconto = 0.00;
            if ((valorTotalDesconto > 0) && (valorTotalBruto > 0)) {
                percDesconto = ToolFormatter.arrredondarNumero((valorTotalDesconto * 100) / valorTotalBruto, 4);
            }
            item.setValorDesconto(valorTotalDesconto);
            item.setPercDesconto(percDesconto);
        }

    }

    /**
     * Freight counterpart of the discount total, without a tax component: informed freight plus
     * apportioned freight.
     */
    private void calcularTotalFrete() {

        for (ItemPedido item : pedido.getItemPedido()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getValorTotalBruto(), 2);
            Double valorTotalFrete = ToolFormatter.arrredondarNumero((item.getValorFreteItemInf() + item.getValorFreteRateado()), 2);
            Double percFrete = 0.00;
            if ((valorTotalFrete > 0) && (valorTotalBruto > 0)) {
                percFrete = ToolFormatter.arrredondarNumero((valorTotalFrete * 100) / valorTotalBruto, 4);
            }
            item.setValorFrete(valorTotalFrete);
            item.setPercFrete(percFrete);
        }

    }

    /**
     * Accessory expense total: informed plus apportioned, with the percentage over gross as in the
     * discount total.
     */
    private void calcularTotalDespAcessoria() {

        for (ItemPedido item : pedido.getItemPedido()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getValorTotalBruto(), 2);
            Double valorTotalDesp = ToolFormatter.arrredondarNumero((item.getValorDespAcessItemInf() + item.getValorDespAcessRateado()), 2);
            Double percDesp = 0.00;
            if ((valorTotalDesp > 0) && (valorTotalBruto > 0)) {
                percDesp = ToolFormatter.arrredondarNumero((valorTotalDesp * 100) / valorTotalBruto, 4);
            }
            item.setValorDespesaAcessoria(valorTotalDesp);
            item.setPercDespesaAcessoria(percDesp);
        }

    }

    /**
     * Insurance total: informed plus apportioned, with the percentage over gross as above.
     */
    private void calcularTotalSeguro() {

        for (ItemPedido item : pedido.getItemPedido()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getValorTotalBruto(), 2);
            Double valorTotalSeguro = ToolFormatter.arrredondarNumero((item.getValorSeguroItemInf() + item.getValorSeguroRateado()), 2);
            Double percSeguro = 0.00;
            if ((valorTotalSeguro > 0) && (valorTotalBruto > 0)) {
                percSeguro = ToolFormatter.arrredondarNumero((valorTotalSeguro * 100) / valorTotalBruto, 4);
            }
            item.setValorSeguro(valorTotalSeguro);
            item.setPercSeguro(percSeguro);
        }

    }

    /**
     * Computes one item's apportioned discount share and percentage, always writing both. Percent
     * mode (type 1) applies the header percentage to the item's gross total, e.g. 5% of 200.00
     * gives 10.00. Value mode turns the header value into a rate over the order-wide unit total,
     * rounded to 4 decimals, then applies that rate to the item's gross total.
     */
    private void setDescontoRateado(ItemPedido item, Short tipoDescRateado, Double valorDescRateado, Double percDescRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getValorTotalBruto();
        double valorDescCalc = 0.00;
        double percDescCalc = 0.00;
        if (tipoDescRateado == 1) {
            valorDescCalc = ToolFormatter.arrredondarNumero((percDescRateado / 100) * vlrProduto, 2);
            percDescCalc = percDescRateado;
        } else {
            // A zero or negative header value yields a 0 rate and a 0 share without dividing by
            // the unit total.
            if (valorDescRateado > 0) {
                percDescCalc = ToolFormatter.arrredondarNumero(((valorDescRateado / valorTotalUnitario) * 100), 4);
            } else {
                percDescCalc = 0.00;
            }
            // Example: value 10.00 over a unit total of 100.00 gives 10.0000%, so an item with
            // gross 33.34 gets 3.33.
            valorDescCalc = ToolFormatter.arrredondarNumero((vlrProduto * percDescCalc) / 100, 2);
        }
        item.setPercDescontoRateado(percDescCalc);
        item.setValorDescontoRateado(valorDescCalc);
    }

    /**
     * Completes the item's own informed discount from whichever half its type says was entered.
     * Type 0 means a percentage was given, so the value is derived: 10% of 250.00 gives 25.00.
     * Otherwise a value was given, so the percentage is derived: 25.00 over 250.00 gives 10.0000.
     * Only the derived half is written.
     */
    private void setDescontoInformadoItem(ItemPedido item) {
        double vlrProduto = item.getValorTotalBruto();
        double valorDescCalc = 0.00;
        double percDescCalc = 0.00;
        if (ToolMethods.isEquals(item.getTipoDesconto(), (short) 0)) {
            valorDescCalc = ToolFormatter.arrredondarNumero((item.getPercDescontoItemInf() / 100) * vlrProduto, 2);
            item.setValorDescontoItemInf(valorDescCalc);
        } else {
            // A non-positive informed value sets the percentage to 0 without dividing by the gross
            // total.
            if (item.getValorDescontoItemInf() > 0) {
                percDescCalc = ToolFormatter.arrredondarNumero((item.getValorDescontoItemInf() / vlrProduto) * 100, 4);
            } else {
                percDescCalc = 0.00;
            }
            item.setPercDescontoItemInf(percDescCalc);
        }
    }

    /**
     * Freight counterpart of setDescontoRateado, writing percFreteRateado and valorFreteRateado
     * with the same two modes and roundings.
     */
    private void setFreteRateado(ItemPedido item, Short tipoFreteRateado, Double valorFreteRateado, Double percFreteRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getValorTotalBruto();
        double valocCalc = 0.00;
        double percCalc = 0.00;
        if (tipoFreteRateado == 1) {
            valocCalc = ToolFormatter.arrredondarNumero((percFreteRateado / 100) * vlrProduto, 2);
            percCalc = percFreteRateado;
        } else {
            if (valorFreteRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(((valorFreteRateado / valorTotalUnitario) * 100), 4);
            } else {
                percCalc = 0.00;
            }
            valocCalc = ToolFormatter.arrredondarNumero((vlrProduto * percCalc) / 100, 2);
        }
        item.setPercFreteRateado(percCalc);
        item.setValorFreteRateado(valocCalc);
    }

    /**
     * Freight counterpart of setDescontoInformadoItem, keyed on the item's tipoFrete.
     */
    private void setFreteInformadoItem(ItemPedido item) {
        double vlrProduto = item.getValorTotalBruto();
        double valorCalc = 0.00;
        double percCalc = 0.00;
        if (ToolMethods.isEquals(item.getTipoFrete(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercFreteItemInf() / 100) * vlrProduto, 2);
            item.setValorFreteItemInf(valorCalc);
        } else {
            if (item.getValorFreteItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorFreteItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.00;
            }
            item.setPercFreteItemInf(percCalc);
        }
    }

    /**
     * Insurance counterpart of setDescontoRateado.
     */
    private void setSeguroRateado(ItemPedido item, Short tipoSeguroRateado, Double valorSeguroRateado, Double percSeguroRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getValorTotalBruto();
        double valocCalc = 0.00;
        double percCalc = 0.00;
        if (tipoSeguroRateado == 1) {
            valocCalc = ToolFormatter.arrredondarNumero((percSeguroRateado / 100) * vlrProduto, 2);
            percCalc = percSeguroRateado;
        } else {
            if (valorSeguroRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(((valorSeguroRateado / valorTotalUnitario) * 100), 4);
            } else {
                percCalc = 0.00;
            }
            valocCalc = ToolFormatter.arrredondarNumero((vlrProduto * percCalc) / 100, 2);
        }
        item.setPercSeguroRateado(percCalc);
        item.setValorSeguroRateado(valocCalc);
    }

    /**
     * Insurance counterpart of setDescontoInformadoItem, keyed on tipoSeguro.
     */
    private void setSeguroInformadoItem(ItemPedido item) {
        double vlrProduto = item.getValorTotalBruto();
        double valorCalc = 0.00;
        double percCalc = 0.00;
        if (ToolMethods.isEquals(item.getTipoSeguro(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercSeguroItemInf() / 100) * vlrProduto, 2);
            item.setValorSeguroItemInf(valorCalc);
        } else {
            if (item.getValorSeguroItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorSeguroItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.00;
            }
            item.setPercSeguroItemInf(percCalc);
        }
    }

    /**
     * Accessory-expense counterpart of setDescontoRateado.
     */
    private void setDespAcessRateado(ItemPedido item, Short tipoDespAcessRateado, Double valorDespAcessRateado, Double percDespAcessRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getValorTotalBruto();
        double valorCalc = 0.00;
        double percCalc = 0.00;
        if (tipoDespAcessRateado == 1) {
            valorCalc = ToolFormatter.arrredondarNumero((percDespAcessRateado / 100) * vlrProduto, 2);
            percCalc = percDespAcessRateado;
        } else {
            if (valorDespAcessRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(((valorDespAcessRateado / valorTotalUnitario) * 100), 4);
            } else {
                percCalc = 0.00;
            }
            valorCalc = ToolFormatter.arrredondarNumero((vlrProduto * percCalc) / 100, 2);
        }
        item.setPercDespAcessRateado(percCalc);
        item.setValorDespAcessRateado(valorCalc);
    }

    /**
     * Accessory-expense counterpart of setDescontoInformadoItem, keyed on tipoDespAcessoria.
     */
    private void setDespAcessInformadoItem(ItemPedido item) {
        double vlrProduto = item.getValorTotalBruto();
        double valorCalc = 0.00;
        double percCalc = 0.00;
        if (ToolMethods.isEquals(item.getTipoDespAcessoria(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercDespAcessItemInf() / 100) * vlrProduto, 2);
            item.setValorDespAcessItemInf(valorCalc);
        } else {
            if (item.getValorDespAcessItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero((item.getValorDespAcessItemInf() / vlrProduto) * 100, 4);
            } else {
                percCalc = 0.00;
            }
            item.setPercDespAcessItemInf(percCalc);
        }
    }

}
