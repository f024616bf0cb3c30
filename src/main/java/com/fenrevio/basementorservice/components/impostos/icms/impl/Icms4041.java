/*
 * Computes the ICMS result for situation codes 40 and 41, for both inbound and outbound
 * operations. The inherited base from getBC is recorded as the exempt amount and the rate is set
 * to zero. No ICMS value, substitution or FCP step is run here.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms4041 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        calc.setBaseCalculoIcms(getBC(params));
        // The whole base is booked as exempt, so exempt equals the base field.
        calc.setValorIcmsIsento(calc.getBaseCalculoIcms());
        calc.setAliquotaIcms(0.0);
        return calc;
    }

    @Override
    public String getIncidencia() {
        // Each handled code ends with a semicolon, the same format every class here uses.
        return "40;41;";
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
