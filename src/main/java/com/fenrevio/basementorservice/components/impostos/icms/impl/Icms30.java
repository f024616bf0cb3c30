/*
 * Computes incidence 30 ICMS: no own ICMS is charged, and the whole base is reported as exempt
 * with a zero rate. On exit only ST and FCP ST are computed, in that order, because FCP ST reads
 * the ST base.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms30 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        calc.setBaseCalculoIcms(getBC(params));
        calc.setValorIcmsIsento(calc.getBaseCalculoIcms());
        calc.setAliquotaIcms(0d);
        // On entry only the base and the exempt amount are recorded.
        if (params.getEntradaSaida() == EnumConstantsMentorEntSaida.SAIDA) {
            // calcularSt subtracts whatever ICMS value calc holds, and this method sets none
            // itself.
            calcularSt(params, calc);
            calcularFCPSt(params, calc);
        }
        return calc;
    }


    @Override
    public String getIncidencia() {
        return "30;";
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
