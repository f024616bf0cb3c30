/*
 * Computes ICMS for situation 70 on a reduced base. The inherited reduction routine fills the
 * taxed base and the non-taxed remainder, which become the taxed and exempt amounts. For inbound
 * operations without tax recovery, the taxed figures move to 'other' and the ICMS value moves to
 * the no-credit field; a rate-difference step then follows. Outbound operations instead run FCP,
 * substitution, FCP on substitution and ICMS sharing, in that order.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms70 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        double baseCalculo = this.getBC(params);
        double bcAcess = this.getBCDespAcessorias(params);

        this.calcularValoresReducaoBCIcms(params, calc, baseCalculo, bcAcess, params.getAliquotaIcms(), params.getPercRedBCIcms());

        // Both fields read values the reduction routine has just set, so they must follow it.
        calc.setValorIcmsTributado(calc.getBaseCalculoIcms());
        calc.setValorIcmsIsento(calc.getValorBCIcmsNaoTributado());

        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.ENTRADA) {
            if (!this.isRecuperaTributos(params)) {
                calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
                calc.setValorIcmsTributado(0.0);
                calc.setValorIcmsIsento(calc.getValorBCIcmsNaoTributado());
                // The ICMS value is copied to the no-credit field before it is zeroed; swapping
                // these two steps would store zero.
                calc.setValorIcmsSemAprov(calc.getValorIcms());
                calc.setValorIcms(0.0);
            }
            calcularDiferencaAliquotaEntrada(params, calc);
        } else {
            // FCP is only computed for outbound here, before the substitution steps that follow.
            this.calcularFCP(params, calc);
            this.calcularSt(params, calc);
            this.calcularFCPSt(params, calc);
            this.calcPartilhaIcms(params, calc);
        }
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "70;";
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
