/*
 * Lets SourcePercValor code apportion the order freight over one ItemPedido. The base is the
 * item's gross total, the minimum share is 0, and the apportioned freight value and percent are
 * read from and written straight into that item.
 */
package com.fenrevio.basementorservice.components.rateio.pedido;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementorrules.calculorateio.SourcePercValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AdapterRateioPedidoFrete implements SourcePercValor {

    ItemPedido item;
    OpcoesFaturamento opFat;

    public AdapterRateioPedidoFrete(ItemPedido item, OpcoesFaturamento opFat) {
        this.item = item;
        this.opFat = opFat;
    }

    public Double getBaseCalc() {
        return item.getValorTotalBruto();
    }

    public Double getValor() {
        return item.getValorFreteRateado();
    }

    public Double getPercentual() {
        return item.getPercFreteRateado();
    }

    public void setPercentual(Double percentual) {
        item.setPercFreteRateado(percentual);
    }

    public void setValor(Double valor) {
        item.setValorFreteRateado(valor);
    }

    public Double getValorMinimo() {
        return 0.0D;
    }

    /**
     * Affirmative accessory-apportioning options include every item; otherwise, including when
     * opFat is null, only an item whose freteItem flag equals 0 takes part.
     */
    public boolean isPermitirRateio() {
        if ((opFat != null) && (ToolMethods.isAffirmative(opFat.getRatearValoresAcessorios()))) {
            return true;
        }
        return ToolMethods.isEquals(item.getFreteItem(), (short) 0);
    }
}
