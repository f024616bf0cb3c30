/*
 * Handles Simples situations 300 and 400 on outbound only. The base is booked as exempt, then the
 * Simples sharing routine runs.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class IcmsSimples300400 extends BaseIcms implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);

        calc.setBaseCalculoIcms(baseCalculo);
        // Exempt here, whereas 102/103 and 500 use 'other'.
        calc.setValorIcmsIsento(calc.getBaseCalculoIcms());

        this.calcPartilhaIcmsSimples(params, calc);

        return calc;
    }

    @Override
    public String getIncidencia() {
        return "300;400;";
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
