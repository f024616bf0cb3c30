/*
 * Exposes one item's apportioned freight through SourcePercValor, so code using that interface
 * reads and writes the item's percFreteRateado and valorFreteRateado directly, using product plus
 * service as the base.
 */
package com.fenrevio.basementorservice.components.rateio.notapropria;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterRateioNotaFiscalPropriaFrete implements SourcePercValor {

    /**
     * Item read and written by every accessor; opFat may be null.
     */
    ItemNotaFiscalPropria item;
    OpcoesFaturamento opFat;

    public AdapterRateioNotaFiscalPropriaFrete(ItemNotaFiscalPropria item, OpcoesFaturamento opFat) {
        this.item = item;
        this.opFat = opFat;
    }

    @Override
    public Double getBaseCalc() {
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public Double getValor() {
        return item.getValorFreteRateado();
    }

    @Override
    public Double getPercentual() {
        return item.getPercFreteRateado();
    }

    @Override
    public void setPercentual(Double percentual) {
        item.setPercFreteRateado(percentual);
    }

    @Override
    public void setValor(Double valor) {
        item.setValorFreteRateado(valor);
    }

    /**
     * Fixed at 0.0 for every item.
     */
    @Override
    public Double getValorMinimo() {
        return 0.0;
    }

    /**
     * Returns true for every item when billing options exist and their ratearValoresAcessorios
     * flag is affirmative. Otherwise, including when opFat is null, it returns true only when the
     * item's freteItem equals 0.
     */
    @Override
    public boolean isPermitirRateio() {
        if (opFat != null && ToolMethods.isAffirmative(opFat.getRatearValoresAcessorios())) {
            return true;
        }
        return ToolMethods.isEquals(item.getFreteItem(), (short) 0);
    }
}
