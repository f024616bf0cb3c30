/*
 * Item of a proportional split: CompRuleCalcRateioPercValor reads its base, minimum and
 * permission, then writes percentage and value.
 */
package com.fenrevio.basementorrules.calculorateio;


public interface SourcePercValor {

    boolean isPermitirRateio();

    Double getBaseCalc();

    Double getPercentual();

    Double getValor();

    Double getValorMinimo();

    void setPercentual(Double doubleValue);

    void setValor(Double doubleValue);
}
