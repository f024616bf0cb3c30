/*
 * Computes ICMS for situation 90. When the fiscal model's rate type is the no-incidence one, the
 * full base goes to 'other' with a zero rate and the method returns at once, skipping every later
 * step. Otherwise the base is reduced when a positive reduction percentage is given, or else taxed
 * in full at the parameter rate, and FCP is added in both cases. Inbound operations without
 * recovery then shift the amounts to 'other' and the no-credit field before the rate-difference
 * step. Outbound operations add substitution, FCP on substitution and sharing.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms90 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);
        double bcAcess = this.getBCDespAcessorias(params);
        if (params.getModeloFiscalIcms().getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_SEM_INCIDENCIA.value) {
            calc.setBaseCalculoIcms(baseCalculo);
            calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
            calc.setAliquotaIcms(0.0);
            return calc;
        } else {
            double percRedBCICMS = params.getPercRedBCIcms();
            // A zero or negative percentage takes the unreduced branch, where the whole base is
            // taxed at the parameter rate.
            if (percRedBCICMS > 0) {
                this.calcularValoresReducaoBCIcms(params, calc, baseCalculo, bcAcess, params.getAliquotaIcms(), percRedBCICMS);
                calc.setValorIcmsTributado(calc.getBaseCalculoIcms());
                calc.setValorIcmsIsento(calc.getValorBCIcmsNaoTributado());
                this.calcularFCP(params, calc);
            } else {
                calc.setBaseCalculoIcms(baseCalculo);
                calc.setValorIcmsTributado(calc.getBaseCalculoIcms());
                calc.setValorIcms(this.calcIcms(calc.getBaseCalculoIcms(), params.getAliquotaIcms()));
                calc.setAliquotaIcms(params.getAliquotaIcms());
                this.calcularFCP(params, calc);
            }
        }

        // Unlike situation 70, FCP has already been computed at this point for both directions.
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
            if (!this.isRecuperaTributos(params)) {
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                // The ICMS value is saved to the no-credit field before it is zeroed, so it is not
                // lost.
                calc.setValorIcmsSemAprov(calc.getValorIcms());
                calc.setValorIcmsTributado(0.0);
                calc.setValorIcms(0.0);
            }
            calcularDiferencaAliquotaEntrada(params, calc);
        } else {
            // Outbound order is substitution, then FCP on substitution, then sharing.
            this.calcularSt(params, calc);
            this.calcularFCPSt(params, calc);
            this.calcPartilhaIcms(params, calc);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "90;";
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
