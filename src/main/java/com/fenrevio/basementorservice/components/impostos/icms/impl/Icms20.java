/*
 * Computes incidence 20 ICMS, where part of the base is reduced. calcularValoresReducaoBCIcms
 * receives the base, the accessory-expense base, the rate and the reduction percent. The portion
 * not taxed is then reported as exempt. Entry without recovery moves the values out of the
 * credited fields; exit applies FCP and sharing, with no ST.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms20 extends BaseIcms implements InterfaceIcmsCalculo {


    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = getBC(params),
                bcAcess = getBCDespAcessorias(params);
        // This call fills calc's base and value, so the following lines read them from calc
        // instead of from local variables.
        calcularValoresReducaoBCIcms(params, calc, baseCalculo, bcAcess, params.getAliquotaIcms(), params.getPercRedBCIcms());
        calc.setValorIcmsTributado(calc.getBaseCalculoIcms());

        calc.setValorIcmsIsento(calc.getValorBCIcmsNaoTributado());
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
            // The not-credited amount is copied from calc's value before that value is zeroed;
            // reversing these two lines would record zero.
            if (!isRecuperaTributos(params)) {
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                calc.setValorIcmsTributado(0d);
                calc.setValorIcmsIsento(calc.getValorBCIcmsNaoTributado());
                calc.setValorIcmsSemAprov(calc.getValorIcms());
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
        return "20;";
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
