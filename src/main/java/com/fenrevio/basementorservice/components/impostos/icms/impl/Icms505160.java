/*
 * Computes the ICMS result for situation codes 50, 51 and 60, for both inbound and outbound
 * operations. The inherited base from getBC is booked in the 'other' bucket, with a zero rate. No
 * ICMS value or substitution step is computed.
 */
package com.fenrevio.basementorservice.components.impostos.icms.impl;

import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorservice.components.impostos.icms.InterfaceIcmsCalculo;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsCalculado;
import com.fenrevio.basementorservice.components.impostos.icms.model.IcmsParams;

public class Icms505160 extends BaseIcmsST implements InterfaceIcmsCalculo {

    @Override
    public IcmsCalculado calcular(IcmsParams params) throws ExceptionImpostoIcms {
        IcmsCalculado calc = new IcmsCalculado(params);
        calc.setBaseCalculoIcms(getBC(params));
        // The full base goes to 'other' rather than to exempt, which is the only difference from
        // the 40/41 class.
        calc.setValorIcmsOutros(calc.getBaseCalculoIcms());
        calc.setAliquotaIcms(0.0);
        return calc;
    }

    @Override
    public String getIncidencia() {
        return "50;51;60;";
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
