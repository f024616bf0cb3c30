/*
 * Computes incidence 00 ICMS from the full base and the parameter rate, with no ST. On entry
 * without tax recovery, the amounts move out of the credited fields before the entry rate
 * difference runs. On exit, FCP and then ICMS sharing are applied to the filled calc.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms00 extends BaseIcms implements InterfaceIcmsCalculo {


    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = getBC(params),
                aliquotaIcms = params.getAliquotaIcms(),
                vlrIcms = calcIcms(baseCalculo, aliquotaIcms);
        calc.setBaseCalculoIcms(baseCalculo);
        // The taxed amount starts equal to the base; the entry branch may zero it.
        calc.setValorIcmsTributado(calc.getBaseCalculoIcms());

        calc.setValorIcms(vlrIcms);
        calc.setAliquotaIcms(aliquotaIcms);

        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
            // Without recovery, the base is reported as other and the value as not credited, and
            // both taxed and credited ICMS become zero. calcularDiferencaAliquotaEntrada then runs
            // on these updated values.
            if (!isRecuperaTributos(params)) {
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                calc.setValorIcmsSemAprov(vlrIcms);
                calc.setValorIcmsTributado(0d);
                calc.setValorIcms(0d);
            }
            calcularDiferencaAliquotaEntrada(params, calc);
        } else {
            calcularFCP(params, calc);
            calcPartilhaIcms(params, calc);
        }
        return calc;

    }

    @Override
    public String getIncidencia() {
        return "00;";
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
