/*
 * Handles Simples situations 201, 202 and 203 on outbound only. The base is booked as 'other', and
 * an own-ICMS amount is computed at the inherited rate. That amount is used only as input to
 * substitution.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class IcmsSimples201202203 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);

        calc.setBaseCalculoIcms(baseCalculo);
        calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
        Double aliquotaIcms = this.getAliquotaICMS(params);
        // This value is computed unrounded and is never stored on the result; for example, base
        // 1000 at rate 12 gives 120, which is passed straight to calcularSt.
        Double valorIcms = baseCalculo * (aliquotaIcms / 100);
        this.calcularSt(params, calc, valorIcms);

        return calc;
    }

    @Override
    public String getIncidencia() {
        return "201;202;203;";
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
