/*
 * Lets SourcePercValor code apportion insurance over one own-invoice item, reading its base and
 * its apportioned insurance value and percent, and writing results back into that same item.
 */
package com.fenrevio.basementorservice.components.rateio.notapropria;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterRateioNotaFiscalPropriaSeguro implements SourcePercValor {

    ItemNotaFiscalPropria item;
    OpcoesFaturamento opFat;

    public AdapterRateioNotaFiscalPropriaSeguro(ItemNotaFiscalPropria item, OpcoesFaturamento opFat) {
        this.item = item;
        this.opFat = opFat;
    }

    /**
     * The base is product value plus service value, so an item with only services still gets a
     * share.
     */
    public Double getBaseCalc() {
        return item.getVrProduto() + item.getVrServico();
    }

    public Double getValor() {
        return item.getValorSeguroRateado();
    }

    public Double getPercentual() {
        return item.getPercSeguroRateado();
    }

    public void setPercentual(Double percentual) {
        item.setPercSeguroRateado(percentual);
    }

    public void setValor(Double valor) {
        item.setValorSeguroRateado(valor);
    }

    public Double getValorMinimo() {
        return 0.0D;
    }

    /**
     * Affirmative accessory-apportioning options include every item; otherwise, including when
     * opFat is null, only an item whose insurance flag equals 0 takes part.
     */
    public boolean isPermitirRateio() {
        if ((opFat != null) && (ToolMethods.isAffirmative(opFat.getRatearValoresAcessorios()))) {
            return true;
        }
        return ToolMethods.isEquals(item.getSeguroItem(), (short) 0);
    }
}
