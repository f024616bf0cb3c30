/*
 * Computes Simples ICMS for situation 101 on outbound operations only, since inbound validation
 * returns false. The whole base goes to 'other' and the ICMS rate is zero. A Simples value is
 * derived from the company's Simples rate, and then the Simples sharing routine runs.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class IcmsSimples101 extends BaseIcms implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);

        calc.setBaseCalculoIcms(baseCalculo);
        calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
        calc.setAliquotaIcmsSimples(params.getEmpresa().getEmpresaDados().getAliquotaICMSSimples());
        // The Simples value is base times rate over 100, with no rounding here; for example, base
        // 200 at rate 2.5 gives 5.0.
        calc.setValorIcmsSimples(new Double(baseCalculo * (params.getEmpresa().getEmpresaDados().getAliquotaICMSSimples() / 100)));
        calc.setAliquotaIcms(0.0);

        this.calcPartilhaIcmsSimples(params, calc);

        return calc;
    }

    @Override
    public String getIncidencia() {
        return "101;";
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
