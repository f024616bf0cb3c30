/*
 * Computes Simples situation 900 on outbound only. An optional Simples value is taken from the
 * company rate when the fiscal model flags it. Regular ICMS then follows one of three branches:
 * reduced base, full base at the parameter rate, or no incidence. Each branch ends in the
 * substitution step, either with the result alone or with an explicitly computed own-ICMS value.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class IcmsSimples900 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);

        // This is a provisional 'other' amount; every branch below overwrites it.
        calc.setValorIcmsOutros(baseCalculo);
        // Only a flag of exactly 1 enables the Simples value; null or any other value leaves it
        // unset.
        if (params.getModeloFiscalIcms().getCalcularIcmsSimples() != null
                && params.getModeloFiscalIcms().getCalcularIcmsSimples() == 1) {
            calc.setAliquotaIcmsSimples(params.getEmpresa().getEmpresaDados().getAliquotaICMSSimples());
            calc.setValorIcmsSimples(baseCalculo * (calc.getAliquotaIcmsSimples() / 100.0));
        }

        double aliquotaICMS = params.getAliquotaIcms();
        double percRedICMS = params.getPercRedBCIcms();
        double bcAcess = getBCDespAcessorias(params);

        if (params.getModeloFiscalIcms().getTipoAliquotaIcms() != EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
            if (percRedICMS > 0) {
                calcularValoresReducaoBCIcms(params, calc, baseCalculo, bcAcess, aliquotaICMS, percRedICMS);
                // With a reduction, 'other' covers both the reduced base and its non-taxed
                // remainder.
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms() + calc.getValorBCIcmsNaoTributado());
            } else {
                calc.setBaseCalculoIcms(baseCalculo);
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                calc.setValorIcms(calcIcms(baseCalculo, aliquotaICMS));
                calc.setAliquotaIcms(aliquotaICMS);
            }
            this.calcularSt(params, calc);
        } else {
            calc.setBaseCalculoIcms(baseCalculo);
            calc.setValorIcmsOutros(baseCalculo);
            calc.setAliquotaIcms(0.0);
            calc.setValorIcms(0.0);
            // Without incidence, ICMS stays zero on the result, but a value rounded to two
            // decimals at the parameter rate is still passed to substitution.
            Double valorIcms = arrredondarNumero(baseCalculo * (aliquotaICMS / 100.0), 2, params.getTipoArredondamento());
            this.calcularSt(params, calc, valorIcms);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "900;";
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
