/*
 * Computes incidence 10 ICMS: own-operation ICMS as for incidence 00, plus substitution on exit
 * only. On exit the order matters: FCP first, then ST, which subtracts the own ICMS already in
 * calc. FCP ST follows, because it reads the ST base just stored, and sharing comes last. Entry
 * skips ST entirely.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms10 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = getBC(params),
                aliquotaIcms = params.getAliquotaIcms(),
                valorIcms = calcIcms(baseCalculo, aliquotaIcms);
        calc.setBaseCalculoIcms(baseCalculo);
        calc.setValorIcmsTributado(calc.getBaseCalculoIcms());


        // This must be stored before calcularSt, which subtracts calc's ICMS value from the ST
        // debit.
        calc.setValorIcms(valorIcms);
        calc.setAliquotaIcms(aliquotaIcms);
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
            // Without recovery the value is recorded as not credited and zeroed, so the entry rate
            // difference sees no credited ICMS.
            if (!isRecuperaTributos(params)) {
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                calc.setValorIcmsSemAprov(valorIcms);
                calc.setValorIcmsTributado(0d);
                calc.setValorIcms(0d);
            }
            calcularDiferencaAliquotaEntrada(params, calc);
        } else {
            calcularFCP(params, calc);
            calcularSt(params, calc);
            calcularFCPSt(params, calc);
            calcPartilhaIcms(params, calc);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "10;";
    }

    @Override
    public boolean validCalcEntrada() {
        return true;
    }

    @Override
    public boolean validCalcSaida() {
        return true;
    }


}
