/*
 * Apportions a note's header discount, accessory expense, freight and insurance over its items,
 * then fills each item's combined value and percentage for those charges. ratearValoresAcessorios
 * runs every apportioning step before any total step, because the totals read the item-entered and
 * apportioned fields those steps write. Each apportioning step either applies a header percentage
 * to each item's product-plus-service value, or turns a header value into a percentage of the
 * summed unit price times quantity; the last item then takes the rounding remainder. CTe freight
 * is split separately in proportion to product-plus-service value. All results are written onto
 * the items of the held note.
 */
package com.fenrevio.basementorservice.components.rateio.notapropria;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterRateioNotaFiscalPropria {

    /**
     * Note whose items are read and updated in place; every method works on it, and nothing else
     * is kept between calls.
     */
    private NotaFiscalPropria nota;

    public AdapterRateioNotaFiscalPropria(NotaFiscalPropria nota) {
        this.nota = nota;
    }

    /**
     * The five ratear steps do not depend on each other. Each calcularTotal step sums fields set
     * by the ratear step for the same charge, so moving a total call above its ratear call would
     * total stale values.
     */
    public void ratearValoresAcessorios() {
        ratearDesconto();
        ratearDespAcess();
        ratearFrete();
        ratearSeguro();
        ratearFreteCTe();
        calcularTotalDesconto();
        calcularTotalFrete();
        calcularTotalDespAcessoria();
        calcularTotalSeguro();
    }

    /**
     * Fills each item's entered discount and its share of the header discount, then forces the
     * shares to add up to the header value. A header type of 1 means the percentage field drives
     * the split; any other type means the value field does.
     */
    private void ratearDesconto() {
        Short tipoDescRateado = nota.getValoresNfPropria().getTipoDescInf();
        Double valorDescRateado = nota.getValoresNfPropria().getValorDescInf();
        Double percDescRateado = nota.getValoresNfPropria().getPercDescInf();
        // Base for turning a header value into a percentage: unit price times quantity, summed
        // over items whose descontoItem is not 1. For example, items at 2 x 100 and 1 x 200 give
        // 400.
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : nota.getItensNotaPropria()) {
            if (it.getDescontoItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorDescTotal = 0;
        // Each item's entered discount is completed before its share is computed. The share does
        // not read those fields, so this order only matters for the totals computed later.
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            setDescontoInformadoItem(item);
            setDescontoRateado(item, tipoDescRateado, valorDescRateado, percDescRateado, valorTotalUnitario);
            // Running sum of the rounded shares, compared after the loop with the header value.
            valorDescTotal += item.getValorDescontoRateado();
            lastItem = item;
        }

        // o ultimo item absorve a diferenca de arredondamento
        if ((lastItem != null) && (valorDescRateado > 0)) {
            // Example: a header value of 10.00 over three items of 100.00 gives 3.3333% and a
            // share of 3.33 each, summing to 9.99, so the last share becomes 3.34. The adjustment
            // is not rounded here, and the condition checks the value field without looking at the
            // type.
            lastItem.setValorDescontoRateado(lastItem.getValorDescontoRateado() + (valorDescRateado - valorDescTotal));
        }
    }

    /**
     * Same steps as ratearDesconto, applied to the freight fields; items whose freteItem is 1 are
     * left out of the percentage base.
     */
    private void ratearFrete() {
        Short tipoFreteRateado = nota.getValoresNfPropria().getTipoFreteInf();
        Double valorFreteRateado = nota.getValoresNfPropria().getValorFreteInf();
        Double percFreteRateado = nota.getValoresNfPropria().getPercFreteInf();
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : nota.getItensNotaPropria()) {
            if (it.getFreteItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorFreteTotal = 0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            setFreteInformadoItem(item);
            setFreteRateado(item, tipoFreteRateado, valorFreteRateado, percFreteRateado, valorTotalUnitario);
            valorFreteTotal += item.getValorFreteRateado();
            lastItem = item;
        }

        if ((lastItem != null) && (valorFreteRateado > 0)) {
            lastItem.setValorFreteRateado(lastItem.getValorFreteRateado() + (valorFreteRateado - valorFreteTotal));
        }
    }

    /**
     * Same steps as ratearDesconto for accessory expenses, with items whose despAcessItem is 1
     * left out of the base. The entered-value step runs after the share here, which changes
     * nothing because the two steps write separate fields.
     */
    private void ratearDespAcess() {
        Short tipoDespRateado = nota.getValoresNfPropria().getTipoDespAcessInf();
        Double valorDespRateado = nota.getValoresNfPropria().getValorDespAcessInf();
        Double percDespRateado = nota.getValoresNfPropria().getPercDespAcessInf();
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : nota.getItensNotaPropria()) {
            if (it.getDespAcessItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorDespTotal = 0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            setDespAcessRateado(item, tipoDespRateado, valorDespRateado, percDespRateado, valorTotalUnitario);
            valorDespTotal += item.getValorDespAcessRateado();
            lastItem = item;
            setDespAcessInformadoItem(item);
        }

        if ((lastItem != null) && (valorDespRateado > 0)) {
            lastItem.setValorDespAcessRateado(lastItem.getValorDespAcessRateado() + (valorDespRateado - valorDespTotal));
        }
    }

    /**
     * Same steps as ratearDespAcess for the insurance fields, with items whose seguroItem is 1
     * left out of the base.
     */
    private void ratearSeguro() {
        Short tipoSeguroRateado = nota.getValoresNfPropria().getTipoSeguroInf();
        Double valorSeguroRateado = nota.getValoresNfPropria().getValorSeguroInf();
        Double percSeguroRateado = nota.getValoresNfPropria().getPercSeguroInf();
        double valorTotalUnitario = 0;
        for (ItemNotaFiscalPropria it : nota.getItensNotaPropria()) {
            if (it.getSeguroItem() != 1) {
                valorTotalUnitario += it.getValorUnitario() * it.getQuantidadeTotal();
            }
        }
        ItemNotaFiscalPropria lastItem = null;
        double valorSeguroTotal = 0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            setSeguroRateado(item, tipoSeguroRateado, valorSeguroRateado, percSeguroRateado, valorTotalUnitario);
            valorSeguroTotal += item.getValorSeguroRateado();
            lastItem = item;
            setSeguroInformadoItem(item);
        }

        if ((lastItem != null) && (valorSeguroRateado > 0)) {
            lastItem.setValorSeguroRateado(lastItem.getValorSeguroRateado() + (valorSeguroRateado - valorSeguroTotal));
        }
    }

    private void ratearFreteCTe() {
        // Shares use vrProduto plus vrServico, as does the total, so the shares add up to the CTe
        // freight. Example: freight 50.00 over products of 200.00 and 300.00 with no services
        // gives 20.00 and 30.00. The shares are not rounded.
        Double valorTotalProdutos = getValorRatFreteCTeAutonomo();
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            // A missing header CTe freight counts as 0, which sets every share to 0.
            Double valorFreteCTe = nota.getValoresNfPropria().getValorFreteCTe() == null ? 0.0 : nota.getValoresNfPropria().getValorFreteCTe();
            // When the product-plus-service values of all items sum to 0, no item is touched, and
            // each keeps whatever CTe freight it already had.
            if (valorTotalProdutos > 0) {
                double aux = ((item.getVrProduto() + item.getVrServico()) / valorTotalProdutos) * valorFreteCTe;
                item.setValorFreteCTe(aux);
            }
        }
    }

    /**
     * Sums product plus service over every item, with no flag excluding any of them, so the
     * divisor in ratearFreteCTe matches the sum of the numerators.
     */
    private Double getValorRatFreteCTeAutonomo() {
        double valorTotalProdutos = 0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            valorTotalProdutos += item.getVrProduto() + item.getVrServico();
        }
        return valorTotalProdutos;
    }

    /**
     * Sets each item's full discount to entered value plus apportioned share plus the tax discount
     * field, rounded to 2 places. Its percentage of product-plus-service is rounded to 4 places.
     * Example: 10.00 + 11.25 + 0 over 150.00 gives 21.25 and 14.1667%.
     */
    private void calcularTotalDesconto() {
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getVrProduto() + item.getVrServico(), 2);
            Double valorTotalDesconto = ToolFormatter.arrredondarNumero(item.getValorDescontoItemInf() + item.getValorDescontoRateado() + item.getValorDescontoTrib(), 2);
            Double percDesconto = 0.0;
            // The percentage stays 0 when either the discount or the base is 0 or negative, which
            // also avoids dividing by a zero base.
            if (valorTotalDesconto > 0 && valorTotalBruto > 0) {
                percDesconto = ToolFormatter.arrredondarNumero((valorTotalDesconto * 100) / valorTotalBruto, 4);
            }
            item.setValorDesconto(valorTotalDesconto);
            item.setPercDesconto(percDesconto);
        }
    }

    /**
     * Same as calcularTotalDesconto for freight, but the total is only entered plus apportioned
     * freight, with no tax component.
     */
    private void calcularTotalFrete() {
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getVrProduto() + item.getVrServico(), 2);
            Double valorTotalFrete = ToolFormatter.arrredondarNumero(item.getValorFreteItemInf() + item.getValorFreteRateado(), 2);
            Double percFrete = 0.0;
            if (valorTotalFrete > 0 && valorTotalBruto > 0) {
                percFrete = ToolFormatter.arrredondarNumero((valorTotalFrete * 100) / valorTotalBruto, 4);
            }
            item.setValorFrete(valorTotalFrete);
            item.setPercFrete(percFrete);
        }
    }

    /**
     * Same as calcularTotalFrete, applied to accessory expenses.
     */
    private void calcularTotalDespAcessoria() {
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getVrProduto() + item.getVrServico(), 2);
            Double valorTotalDesp = ToolFormatter.arrredondarNumero(item.getValorDespAcessItemInf() + item.getValorDespAcessRateado(), 2);
            Double percDesp = 0.0;
            if (valorTotalDesp > 0 && valorTotalBruto > 0) {
                percDesp = ToolFormatter.arrredondarNumero((valorTotalDesp * 100) / valorTotalBruto, 4);
            }
            item.setValorDespAcessoria(valorTotalDesp);
            item.setPercDespAcessoria(percDesp);
        }
    }

    /**
     * Same as calcularTotalFrete for insurance; the combined value is stored in vrSeguro.
     */
    private void calcularTotalSeguro() {
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            Double valorTotalBruto = ToolFormatter.arrredondarNumero(item.getVrProduto() + item.getVrServico(), 2);
            Double valorTotalSeguro = ToolFormatter.arrredondarNumero(item.getValorSeguroItemInf() + item.getValorSeguroRateado(), 2);
            Double percSeguro = 0.0;
            if (valorTotalSeguro > 0 && valorTotalBruto > 0) {
                percSeguro = ToolFormatter.arrredondarNumero((valorTotalSeguro * 100) / valorTotalBruto, 4);
            }
            item.setVrSeguro(valorTotalSeguro);
            item.setPercSeguro(percSeguro);
        }
    }

    /**
     * Computes one item's share of the header discount from its product-plus-service value, and
     * stores both the percentage and the value rounded to 2 places.
     */
    private void setDescontoRateado(ItemNotaFiscalPropria item, Short tipoDescRateado, Double valorDescRateado, Double percDescRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorDescCalc = 0;
        double percDescCalc = 0;
        // Percentage mode: for example, 10% on 150.00 gives 15.00 and keeps 10 as the percentage.
        if (tipoDescRateado == 1) {
            valorDescCalc = ToolFormatter.arrredondarNumero((percDescRateado / 100) * vlrProduto, 2);
            percDescCalc = percDescRateado;
        } else {
            if (valorDescRateado > 0) {
                // Value mode: the header value becomes a percentage of the summed unit-price base,
                // rounded to 4 places, and that percentage is applied to this item's value. For
                // example, 30.00 over a base of 400.00 gives 7.5%, and 7.5% of 150.00 gives 11.25.
                // A value of 0 or less gives a share of 0.
                percDescCalc = ToolFormatter.arrredondarNumero(valorDescRateado / valorTotalUnitario * 100.0, 4);
            } else {
                percDescCalc = 0;
            }
            valorDescCalc = ToolFormatter.arrredondarNumero(vlrProduto * percDescCalc / 100, 2);
        }
        item.setPercDescontoRateado(percDescCalc);
        item.setValorDescontoRateado(valorDescCalc);
    }

    /**
     * Completes the discount typed on the item itself. When tipoDesconto is 0, the entered
     * percentage yields the value; otherwise the entered value yields the percentage.
     */
    private void setDescontoInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorDescCalc = 0;
        double percDescCalc = 0;
        if (ToolMethods.isEquals(item.getTipoDesconto(), (short) 0)) {
            // Example: 5% on 200.00 stores 10.00; the percentage field is left as entered.
            valorDescCalc = ToolFormatter.arrredondarNumero((item.getPercDescontoItemInf() / 100) * vlrProduto, 2);
            item.setValorDescontoItemInf(valorDescCalc);
        } else {
            if (item.getValorDescontoItemInf() > 0) {
                // Example: 10.00 on 200.00 stores 5.0; a value of 0 or less stores 0 as the
                // percentage.
                percDescCalc = ToolFormatter.arrredondarNumero(item.getValorDescontoItemInf() / vlrProduto * 100.0, 4);
            } else {
                percDescCalc = 0.0;
            }
            item.setPercDescontoItemInf(percDescCalc);
        }
    }

    /**
     * Same as setDescontoRateado for freight, writing percFreteRateado and valorFreteRateado.
     */
    private void setFreteRateado(ItemNotaFiscalPropria item, Short tipoFreteRateado, Double valorFreteRateado, Double percFreteRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valocCalc = 0;
        double percCalc = 0;
        if (tipoFreteRateado == 1) {
            valocCalc = ToolFormatter.arrredondarNumero((percFreteRateado / 100) * vlrProduto, 2);
            percCalc = percFreteRateado;
        } else {
            if (valorFreteRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(valorFreteRateado / valorTotalUnitario * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            valocCalc = ToolFormatter.arrredondarNumero(vlrProduto * percCalc / 100, 2);
        }
        item.setPercFreteRateado(percCalc);
        item.setValorFreteRateado(valocCalc);
    }

    /**
     * Same as setDescontoInformadoItem for freight, with tipoFrete 0 meaning the percentage was
     * entered.
     */
    private void setFreteInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoFrete(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercFreteItemInf() / 100) * vlrProduto, 2);
            item.setValorFreteItemInf(valorCalc);
        } else {
            if (item.getValorFreteItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero(item.getValorFreteItemInf() / vlrProduto * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercFreteItemInf(percCalc);
        }
    }

    /**
     * Same as setDescontoRateado, applied to insurance.
     */
    private void setSeguroRateado(ItemNotaFiscalPropria item, Short tipoSeguroRateado, Double valorSeguroRateado, Double percSeguroRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valocCalc = 0;
        double percCalc = 0;
        if (tipoSeguroRateado == 1) {
            valocCalc = ToolFormatter.arrredondarNumero((percSeguroRateado / 100) * vlrProduto, 2);
            percCalc = percSeguroRateado;
        } else {
            if (valorSeguroRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(valorSeguroRateado / valorTotalUnitario * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            valocCalc = ToolFormatter.arrredondarNumero(vlrProduto * percCalc / 100, 2);
        }
        item.setPercSeguroRateado(percCalc);
        item.setValorSeguroRateado(valocCalc);
    }

    /**
     * Same as setDescontoInformadoItem for insurance, keyed on tipoSeguro.
     */
    private void setSeguroInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoSeguro(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercSeguroItemInf() / 100) * vlrProduto, 2);
            item.setValorSeguroItemInf(valorCalc);
        } else {
            if (item.getValorSeguroItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero(item.getValorSeguroItemInf() / vlrProduto * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercSeguroItemInf(percCalc);
        }
    }

    /**
     * Same as setDescontoRateado for accessory expenses.
     */
    private void setDespAcessRateado(ItemNotaFiscalPropria item, Short tipoDespAcessRateado, Double valorDespAcessRateado, Double percDespAcessRateado, Double valorTotalUnitario) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorCalc = 0;
        double percCalc = 0;
        if (tipoDespAcessRateado == 1) {
            valorCalc = ToolFormatter.arrredondarNumero((percDespAcessRateado / 100) * vlrProduto, 2);
            percCalc = percDespAcessRateado;
        } else {
            if (valorDespAcessRateado > 0) {
                percCalc = ToolFormatter.arrredondarNumero(valorDespAcessRateado / valorTotalUnitario * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            valorCalc = ToolFormatter.arrredondarNumero(vlrProduto * percCalc / 100, 2);
        }
        item.setPercDespAcessRateado(percCalc);
        item.setValorDespAcessRateado(valorCalc);
    }

    /**
     * Same as setDescontoInformadoItem for accessory expenses, keyed on tipoDespAcessoria.
     */
    private void setDespAcessInformadoItem(ItemNotaFiscalPropria item) {
        double vlrProduto = item.getVrProduto() + item.getVrServico();
        double valorCalc = 0;
        double percCalc = 0;
        if (ToolMethods.isEquals(item.getTipoDespAcessoria(), (short) 0)) {
            valorCalc = ToolFormatter.arrredondarNumero((item.getPercDespAcessItemInf() / 100) * vlrProduto, 2);
            item.setValorDespAcessItemInf(valorCalc);
        } else {
            if (item.getValorDespAcessItemInf() > 0) {
                percCalc = ToolFormatter.arrredondarNumero(item.getValorDespAcessItemInf() / vlrProduto * 100.0, 4);
            } else {
                percCalc = 0.0;
            }
            item.setPercDespAcessItemInf(percCalc);
        }
    }
}
