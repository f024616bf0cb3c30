/*
 * Calculates PIS/COFINS using the item quantity as the base instead of a money amount. Four taxes
 * are handled: COFINS, COFINS ST, PIS and PIS ST. Each one whose calculation type is not
 * NAO_CALCULAR gets its base set to the quantity and its value set to quantity times rate. Skipped
 * taxes keep the zeros set by the PisCofinsCalculado constructor.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins.impl;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementorservice.components.impostos.piscofins.InterfacePisCofinsCalculo;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsParams;

public class PisCofinsQuantidade implements InterfacePisCofinsCalculo {

    @Override
    public PisCofinsCalculado calcular(PisCofinsParams params) {
        double quantidade = params.getQuantidadeTotal();
        double aliquotaPis = params.getAliquotaPis();
        double aliquotaCofins = params.getAliquotaCofins();

        EnumConstTipoCalcPisCofins tipoCalcPis = params.getTipoCalcPis();
        EnumConstTipoCalcPisCofins tipoCalcCofins = params.getTipoCalcCofins();

        EnumConstTipoCalcPisCofins tipoCalcPisST = params.getTipoCalcPisST();
        EnumConstTipoCalcPisCofins tipoCalcCofinsST = params.getTipoCalcCofinsST();

        PisCofinsCalculado calc = new PisCofinsCalculado(params);

        if (tipoCalcCofins != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoCofins = quantidade;
            // The rate is applied per unit as given, with no division by 100. For example,
            // quantity 10 and rate 0.5 give 5.0.
            double vrCofins = quantidade * aliquotaCofins;
            calc.setValorCofins(vrCofins);
            calc.setAliquotaCofins(aliquotaCofins);
            calc.setValorBCCofins(baseCalculoCofins);
        }
        // The ST branch reuses the regular COFINS rate and the same quantity. When both types are
        // enabled, the ST fields and the regular fields therefore hold identical numbers.
        if (tipoCalcCofinsST != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoCofins = quantidade;
            double vrCofins = quantidade * aliquotaCofins;
            calc.setValorCofinsST(vrCofins);
            calc.setAliquotaCofinsST(aliquotaCofins);
            calc.setValorBCCofinsST(baseCalculoCofins);
        }

        if (tipoCalcPis != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoPis = quantidade;
            double vrPis = quantidade * aliquotaPis;
            calc.setValorPis(vrPis);
            calc.setAliquotaPis(aliquotaPis);
            calc.setValorBCPis(baseCalculoPis);
        }

        // Like COFINS ST, PIS ST takes the regular PIS rate and the quantity as its base.
        if (tipoCalcPisST != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoPis = quantidade;
            double vrPis = quantidade * aliquotaPis;
            calc.setValorPisST(vrPis);
            calc.setAliquotaPisST(aliquotaPis);
            calc.setValorBCPisST(baseCalculoPis);
        }

        return calc;
    }

    @Override
    public String getIncidencia() {
        // Only incidence code 03 routes to this quantity-based calculation.
        return "03;";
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
