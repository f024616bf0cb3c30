/*
 * Computes per-item order amounts in place on the ItemPedido passed in. These are discount,
 * freight, insurance and accessory expenses, each kept as a value and as a percentage of the gross
 * total, plus the Suframa tax discount and the quantity-tier promotional discount.
 * calcularValoresAcessoriosInformados first fills the missing half of each typed-in
 * value/percentage pair, then sums item-entered and apportioned parts into the totals.
 * calcularSuframa then builds tax bases from those totals and the fiscal model, and refreshes the
 * discount total. The item stored by build is only returned by get; the calculation methods use
 * their parameter instead.
 */
package com.fenrevio.basementorservice.helpers.impl.pedido;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoFiscal;
import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProdQtd;
import com.fenrevio.basementorrules.suframa.CompSuframa;
import com.fenrevio.basementorrules.suframa.model.SuframaCalculado;
import com.fenrevio.basementorrules.suframa.model.SuframaParams;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class HelperItemPedido implements AbstractHelper<ItemPedido> {

    /**
     * Set by build and read by get; none of the calculation methods read this field.
     */
    private ItemPedido item;

    @Override
    public ItemPedido get() {
        return item;
    }

    /**
     * Returns this so a caller can chain build with further calls.
     */
    @Override
    public HelperItemPedido build(ItemPedido item) {
        this.item = item;
        return this;
    }

    //Descontos, frete, seguro e Despesas Acessórias
    /**
     * Calcula e alimenta os itens: Total de desconto, Total de frete, Total de
     * seguro e Total de despesa acessoria
     *
     * @param item - ItemPedido
     */
    public void calcularTotalizadoresAcessoriosItem(ItemPedido item) {
        // Each step writes only its own total fields, so their order among themselves does not
        // matter. The discount step reads the promotional discount, so calcularDescontoPromocional
        // should run before this when promotions apply.
        calcularTotalDesconto(item);
        calcularTotalFrete(item);
        calcularTotalSeguro(item);
        calcularTotalDespAcessoria(item);
    }

    /**
     * Sums the item-entered and apportioned discounts, rounded to 2 places, then adds the
     * promotional discount when present. The percentage is taken against the gross total at 4
     * places. Example: gross 200.00, entered 10.00, apportioned 5.00 and promotional 5.00 give
     * 20.00 and 10.0%.
     */
    private void calcularTotalDesconto(ItemPedido item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesconto = ToolFormatter.arrredondarNumero(
                item.getValorDescontoItemInf() + item.getValorDescontoRateado(), 2);
        if (item.getValorDescontoPromocional() != null)
            valorTotalDesconto += item.getValorDescontoPromocional();

        Double percDesconto = 0.00;
        // The percentage stays 0 when either the total or the gross is zero or negative, which
        // also avoids dividing by a zero gross.
        if (valorTotalDesconto > 0 && valorTotalBruto > 0)
            percDesconto = ToolFormatter.arrredondarNumero(
                    ((valorTotalDesconto * 100) / valorTotalBruto), 4);

        item.setValorDesconto(valorTotalDesconto);
        item.setPercDesconto(percDesconto);
    }

    /**
     * Same pattern as the discount, with no promotional part. Example: gross 500.00 with 20.00
     * entered and 5.00 apportioned gives 25.00 and 5.0%.
     */
    private void calcularTotalFrete(ItemPedido item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalFrete = ToolFormatter.arrredondarNumero(
                item.getValorFreteItemInf() + item.getValorFreteRateado(), 2);

        Double percFrete = 0.00;
        if (valorTotalFrete > 0 && valorTotalBruto > 0)
            percFrete = ToolFormatter.arrredondarNumero(
                    ((valorTotalFrete * 100) / valorTotalBruto), 4);

        item.setValorFrete(valorTotalFrete);
        item.setPercFrete(percFrete);
    }

    /**
     * Accessory-expense total: entered plus apportioned, rounded to 2 places, with the percentage
     * of gross at 4 places.
     */
    private void calcularTotalDespAcessoria(ItemPedido item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalDesp = ToolFormatter.arrredondarNumero(
                item.getValorDespAcessItemInf() + item.getValorDespAcessRateado(), 2);

        Double percDesp = 0.00;
        if (valorTotalDesp > 0 && valorTotalBruto > 0)
            percDesp = ToolFormatter.arrredondarNumero(
                    ((valorTotalDesp * 100) / valorTotalBruto), 4);

        item.setValorDespesaAcessoria(valorTotalDesp);
        item.setPercDespesaAcessoria(percDesp);
    }

    /**
     * Insurance total: entered plus apportioned, rounded to 2 places, with the percentage of gross
     * at 4 places.
     */
    private void calcularTotalSeguro(ItemPedido item) {
        Double valorTotalBruto = getValorTotalBruto(item);
        Double valorTotalSeguro = ToolFormatter.arrredondarNumero(
                item.getValorSeguroItemInf() + item.getValorSeguroRateado(), 2);

        Double percSeguro = 0.00;
        if (valorTotalSeguro > 0 && valorTotalBruto > 0)
            percSeguro = ToolFormatter.arrredondarNumero(
                    ((valorTotalSeguro * 100) / valorTotalBruto), 4);

        item.setValorSeguro(valorTotalSeguro);
        item.setPercSeguro(percSeguro);
    }

    /**
     * Derives each entered pair first so that the totals step adds a value that was computed from
     * a typed percentage. Returns the same instance it received.
     */
    public ItemPedido calcularValoresAcessoriosInformados(ItemPedido item)
    {
        setDescontoInformadoItem(item);
        setFreteInformadoItem(item);
        setSeguroInformadoItem(item);
        setDespAcessInformadoItem(item);
        calcularTotalizadoresAcessoriosItem(item);
        return item;
    }

    /**
     * A tipoDesconto of 0 means a percentage was typed, and the value becomes perc/100 × gross at
     * 2 places: 5% of 300.00 gives 15.00. Any other type means a value was typed, and the
     * percentage is derived at 4 places: 12.00 of 300.00 gives 4.0. A value of zero or less gives
     * 0%.
     */
    private void setDescontoInformadoItem(ItemPedido item) {

        double vlrProduto = getValorTotalBruto(item);
        double valorDescCalc = 0.0;
        double percDescCalc = 0.0;

        if (ToolMethods.isEquals(item.getTipoDesconto(), (short) 0)) {//Percentual
            valorDescCalc = ToolFormatter.arrredondarNumero(((item.getPercDescontoItemInf() / 100) * vlrProduto), 2);
            item.setValorDescontoItemInf(valorDescCalc);
        } else {
            if (item.getValorDescontoItemInf() > 0)
                percDescCalc = ToolFormatter.arrredondarNumero((item.getValorDescontoItemInf() / vlrProduto) * 100, 4);
            else
                percDescCalc = 0;
            item.setPercDescontoItemInf(percDescCalc);
        }
    }

    /**
     * Same percentage-or-value rule for freight, driven by tipoFrete, where 0 means a percentage
     * was typed.
     */
    private void setFreteInformadoItem(ItemPedido item) {

        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0.0;
        double percCalc = 0.0;

        if (ToolMethods.isEquals(item.getTipoFrete(), (short) 0)) {//Percentual
            valorCalc = ToolFormatter.arrredondarNumero(((item.getPercFreteItemInf() / 100) * vlrProduto), 2);
            item.setValorFreteItemInf(valorCalc);
        } else {
            if (item.getValorFreteItemInf() > 0)
                percCalc = ToolFormatter.arrredondarNumero((item.getValorFreteItemInf() / vlrProduto) * 100, 4);
            else
                percCalc = 0;
            item.setPercFreteItemInf(percCalc);
        }
    }

    /**
     * Same percentage-or-value rule for insurance, driven by tipoSeguro.
     */
    private void setSeguroInformadoItem(ItemPedido item) {

        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0.0;
        double percCalc = 0.0;

        if (ToolMethods.isEquals(item.getTipoSeguro(), (short) 0)) {//Percentual
            valorCalc = ToolFormatter.arrredondarNumero(((item.getPercSeguroItemInf() / 100) * vlrProduto), 2);
            item.setValorSeguroItemInf(valorCalc);
        } else {
            if (item.getValorSeguroItemInf() > 0)
                percCalc = ToolFormatter.arrredondarNumero((item.getValorSeguroItemInf() / vlrProduto) * 100, 4);
            else
                percCalc = 0;
            item.setPercSeguroItemInf(percCalc);
        }
    }

    /**
     * Same percentage-or-value rule for accessory expenses, driven by tipoDespAcessoria.
     */
    private void setDespAcessInformadoItem(ItemPedido item) {

        double vlrProduto = getValorTotalBruto(item);
        double valorCalc = 0.0;
        double percCalc = 0.0;

        if (ToolMethods.isEquals(item.getTipoDespAcessoria(), (short) 0)) {//Percentual
            valorCalc = ToolFormatter.arrredondarNumero(((item.getPercDespAcessItemInf() / 100) * vlrProduto), 2);
            item.setValorDespAcessItemInf(valorCalc);
        } else {
            if (item.getValorDespAcessItemInf() > 0)
                percCalc = ToolFormatter.arrredondarNumero((item.getValorDespAcessItemInf() / vlrProduto) * 100, 4);
            else
                percCalc = 0;
            item.setPercDespAcessItemInf(percCalc);
        }
    }

    /**
     * Does nothing when the item's fiscal data, its fiscal model or the client is absent. It reads
     * valorFrete, valorSeguro and valorDespesaAcessoria, so the totals must already be computed.
     * It also subtracts ICMS amounts held in ItemPedidoFiscal, so those must be filled beforehand.
     */
    public void calcularSuframa(ItemPedido item, Cliente cliente) {
        if (item.getItemPedidoFiscal() == null || item.getModeloFiscal() == null || cliente == null) {
            return;
        }
        ItemPedidoFiscal itemFiscal = item.getItemPedidoFiscal();

        SuframaParams params = new SuframaParams();
        params.setHabilitarSuframa(cliente.getPessoa().getComplemento().getHabilitarSuframa());
        params.setInscricaoSuframa(cliente.getPessoa().getComplemento().getSuframa());
        params.setNaoCalcularSuframaModelo(item.getModeloFiscal().getNaoCalcularSuframa());
        params.setNaoCalcularSuframaProduto(item.getProduto().getNaoAplicaSuframa());
        params.setAliqSuframaIpi(cliente.getFaturamento().getPercentualIpiSufr());
        params.setAliqSuframaPis(cliente.getFaturamento().getPercentualPisSufr());
        params.setAliqSuframaCofins(cliente.getFaturamento().getPercentualCofinsSufr());

        // The Suframa ICMS rate is forced to 0 when the model's ICMS flags a dispensed discount
        // (1) with exemption reason code "7". Otherwise the client's billing rate is used.
        if (item.getModeloFiscal() != null && item.getModeloFiscal().getModeloFiscalIcms().getIcmsDispensadoDesconto().equals((short) 1)
                && item.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms().getCodigo().equals("7")) {
            params.setAliqSuframaIcms(0.0);
        } else {
            params.setAliqSuframaIcms(cliente.getFaturamento().getPercentualIcmsSufr());
        }

        Double valorTotalBruto = getValorTotalBruto(item);
        // All four bases start from the rounded gross total. Each tax's model section then
        // decides, with flag 1, whether freight, insurance and accessory expenses are added.
        Double bcPis = valorTotalBruto, bcCofins = valorTotalBruto, bcIcms = valorTotalBruto, bcIpi = valorTotalBruto;
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiFrete(), (short) 1)) {
            bcIcms += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiSeguro(), (short) 1)) {
            bcIcms += item.getValorSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIcms().getIncluiDespAcess(), (short) 1)) {
            bcIcms += item.getValorDespesaAcessoria();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiFrete(), (short) 1)) {
            bcIpi += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiSeguro(), (short) 1)) {
            bcIpi += item.getValorSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalIpi().getIncluiDespAcess(), (short) 1)) {
            bcIpi += item.getValorDespesaAcessoria();
        }

        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(), (short) 1)) {
            bcPis += item.getValorFrete();
            bcCofins += item.getValorFrete();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(), (short) 1)) {
            bcPis += item.getValorSeguro();
            bcCofins += item.getValorSeguro();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(), (short) 1)) {
            bcPis += item.getValorDespesaAcessoria();
            bcCofins += item.getValorDespesaAcessoria();
        }
        // PIS and COFINS bases can also have ICMS amounts subtracted. Example: gross 1000.00 with
        // freight 50.00 included and ICMS 120.00 abated gives a base of 930.00.
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(), (short) 1)) {
            bcPis -= itemFiscal.getVrIcms();
            bcCofins -= itemFiscal.getVrIcms();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(), (short) 1)) {
            bcPis -= itemFiscal.getVrICMSDispensado();
            bcCofins -= itemFiscal.getVrICMSDispensado();
        }
        if (ToolMethods.isEquals(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(), (short) 1)) {
            bcPis -= itemFiscal.getVrIcmsSemAprov();
            bcCofins -= itemFiscal.getVrIcmsSemAprov();
        }
        params.setBcIcms(bcIcms);
        params.setBcIpi(bcIpi);
        params.setBcPis(bcPis);
        params.setBcCofins(bcCofins);

        // The rule component returns the Suframa percentage and value, which are stored as the
        // item's tax discount.
        SuframaCalculado calc = CompSuframa.calcularSuframa(params);
        item.setPercDescontoTrib(calc.getPercSuframa());
        item.setValorDescontoTrib(calc.getValorSuframa());
        // Recomputes the discount value and percentage once the tax-discount fields have been set.
        calcularTotalDesconto(item);
    }

    /**
     * Works in the opposite direction from the totals step: it copies each total back into either
     * the item-entered fields (flag 1) or the apportioned fields. Nothing changes when all four
     * totals are zero or less. The side that is not chosen keeps its previous contents. Example:
     * freteItem 1 and valorFrete 30.00 set valorFreteItemInf to 30.00.
     */
    public void setOutrosValoresAcessoriosComplementares(ItemPedido i) {
        //verificar se veio valor para o pedido
        if (i.getValorDesconto() > 0
                || i.getValorFrete() > 0
                || i.getValorSeguro() > 0
                || i.getValorDespesaAcessoria() > 0) {
            //Desconto
            if (ToolMethods.isEquals(i.getDescontoItem(), (short) 1)) {
                i.setPercDescontoItemInf(i.getPercDesconto());
                i.setValorDescontoItemInf(i.getValorDesconto());
            } else {
                i.setPercDescontoRateado(i.getPercDesconto());
                i.setValorDescontoRateado(i.getValorDesconto());
            }
            //Frete
            if (ToolMethods.isEquals(i.getFreteItem(), (short) 1)) {
                i.setPercFreteItemInf(i.getPercFrete());
                i.setValorFreteItemInf(i.getValorFrete());
            } else {
                i.setPercFreteRateado(i.getPercFrete());
                i.setValorFreteRateado(i.getValorFrete());
            }

            //Seguro
            if (ToolMethods.isEquals(i.getSeguroItem(), (short) 1)) {
                i.setPercSeguroItemInf(i.getPercSeguro());
                i.setValorSeguroItemInf(i.getValorSeguro());
            } else {
                i.setPercSeguroRateado(i.getPercSeguro());
                i.setValorSeguroRateado(i.getValorSeguro());
            }

            //Despesas Acessórias
            if (ToolMethods.isEquals(i.getDespAcessItem(), (short) 1)) {
                i.setPercDespAcessItemInf(i.getPercDespesaAcessoria());
                i.setValorDespAcessItemInf(i.getValorDespesaAcessoria());
            } else {
                i.setPercDespAcessRateado(i.getPercDespesaAcessoria());
                i.setValorDespAcessRateado(i.getValorDespesaAcessoria());
            }
        }

    }

    //Valores Padrão ------------------------------------------------------------
    private Double getValorTotalBruto(ItemPedido item) {
        // Unit price × total quantity, rounded to 2 places: 3 × 19.99 gives 59.97. A zero price or
        // quantity gives a gross of 0, which makes every derived percentage 0.
        return ToolFormatter.arrredondarNumero((item.getValorUnitario() * item.getQuantidadeTotal()), 2);
    }

    /**
     * Runs only when a promotion, a reference value and a non-empty quantity-tier list all exist.
     * It first sets the discount to (unit price − reference) × quantity. The first tier whose
     * inclusive quantity range contains the quantity then replaces it with (unit price − tier
     * value) × quantity. Example: unit 10.00, quantity 12 and tier 10..20 at 9.00 give 12.00 and
     * 10.0%.
     */
    public void calcularDescontoPromocional(ItemPedido vo) {
        if (vo.getTabPrecoPromocoesProd() != null && vo.getValorReferenciaDescontoPromocional() != null) {
            if (ToolMethods.isWithData(vo.getTabPrecoPromocoesProd().getTabelaPrecoPromocoesProdQtd())) {
                vo.setValorDescontoPromocional(ToolFormatter.arrredondarNumero(
                        (vo.getValorUnitario() - vo.getValorReferenciaDescontoPromocional()) * vo.getQuantidadeTotal(), 2));
                vo.setPercDescontoPromocional(ToolFormatter.arrredondarNumero(vo.getValorDescontoPromocional() * (100 / (vo.getValorUnitario() * vo.getQuantidadeTotal())), 4));
                for (TabelaPrecoPromocoesProdQtd tabQtde : vo.getTabPrecoPromocoesProd().getTabelaPrecoPromocoesProdQtd()) {
                    if (vo.getQuantidadeTotal() >= tabQtde.getQuantidadeInicial() && vo.getQuantidadeTotal() <= tabQtde.getQuantidadeFinal()) {
                        vo.setValorDescontoPromocional(ToolFormatter.arrredondarNumero(
                                (vo.getValorUnitario() - tabQtde.getValor()) * vo.getQuantidadeTotal(), 2));
                        vo.setPercDescontoPromocional(ToolFormatter.arrredondarNumero(vo.getValorDescontoPromocional() * (100 / (vo.getValorUnitario() * vo.getQuantidadeTotal())), 4));
                        // Stops at the first matching tier, so any later overlapping tiers are
                        // ignored.
                        return;
                    }

                }
                // When no tier matches, the reference-based amount set above is discarded and both
                // fields become zero.
                vo.setValorDescontoPromocional(0.0);
                vo.setPercDescontoPromocional(0.0);
            }
        }
    }

}
