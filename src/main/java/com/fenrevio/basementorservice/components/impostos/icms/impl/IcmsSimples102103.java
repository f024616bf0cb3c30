/*
 * Handles Simples situations 102 and 103 on outbound only. The base is booked as 'other', then the
 * Simples sharing routine runs; no rate or tax value is set.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class IcmsSimples102103 extends BaseIcms implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);

        calc.setBaseCalculoIcms(baseCalculo);
        // Unlike 101, no Simples rate or value is computed here.
        calc.setValorIcmsOutros(calc.getBaseCalculoIcms());

        this.calcPartilhaIcmsSimples(params, calc);

        return calc;
    }

    @Override
    public String getIncidencia() {
        return "102;103;";
    }

    @Override
    public boolean validCalcEntrada() {
        return false;
    }

    @Override
    public boolean validCalcSaida() {
        return true;
    }
}
