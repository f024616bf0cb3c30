/*
 * Calculates PIS/COFINS on a money base. For each of COFINS, COFINS ST, PIS and PIS ST whose
 * calculation type is not NAO_CALCULAR, it reads that tax's base from the params and treats the
 * rate as a percentage. It then stores base, rate and value in a fresh PisCofinsCalculado. Taxes
 * set to NAO_CALCULAR stay at zero.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins.impl;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementorservice.components.impostos.piscofins.InterfacePisCofinsCalculo;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsParams;

public class PisCofinsValor implements InterfacePisCofinsCalculo {

    @Override
    public PisCofinsCalculado calcular(PisCofinsParams params) {

        double aliquotaPis = params.getAliquotaPis();
        double aliquotaCofins = params.getAliquotaCofins();

        EnumConstTipoCalcPisCofins tipoCalcPis = params.getTipoCalcPis();
        EnumConstTipoCalcPisCofins tipoCalcCofins = params.getTipoCalcCofins();

        EnumConstTipoCalcPisCofins tipoCalcPisST = params.getTipoCalcPisST();
        EnumConstTipoCalcPisCofins tipoCalcCofinsST = params.getTipoCalcCofinsST();

        PisCofinsCalculado calc = new PisCofinsCalculado(params);

        if (tipoCalcCofins != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoCofins = params.getBaseCalculoCofins();
            // The rate is a percentage. For example, base 1000.0 with rate 7.6 gives 1000.0 ×
            // 0.076 = 76.0.
            double vrCofins = baseCalculoCofins * (aliquotaCofins / 100.0);
            calc.setValorCofins(vrCofins);
            calc.setAliquotaCofins(aliquotaCofins);
            calc.setValorBCCofins(baseCalculoCofins);
        }

        // ST takes the same base and rate as regular COFINS, so enabling both yields equal values
        // in both sets of fields.
        if (tipoCalcCofinsST != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoCofins = params.getBaseCalculoCofins();
            double vrCofins = baseCalculoCofins * (aliquotaCofins / 100.0);
            calc.setValorCofinsST(vrCofins);
            calc.setAliquotaCofinsST(aliquotaCofins);
            calc.setValorBCCofinsST(baseCalculoCofins);
        }

        if (tipoCalcPis != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoPis = params.getBaseCalculoPis();
            // PIS follows the same rule with its own base and rate. For example, 1000.0 at 1.65
            // gives 16.5.
            double vrPis = baseCalculoPis * (aliquotaPis / 100.0);
            calc.setValorPis(vrPis);
            calc.setAliquotaPis(aliquotaPis);
            calc.setValorBCPis(baseCalculoPis);
        }
        // PIS ST likewise repeats the regular PIS base and rate.
        if (tipoCalcPisST != EnumConstTipoCalcPisCofins.NAO_CALCULAR) {
            double baseCalculoPis = params.getBaseCalculoPis();
            double vrPis = baseCalculoPis * (aliquotaPis / 100.0);
            calc.setValorPisST(vrPis);
            calc.setAliquotaPisST(aliquotaPis);
            calc.setValorBCPisST(baseCalculoPis);
        }

        return calc;
    }

    /**
     * Codigos de incidencia atendidos por esta implementacao, cada um terminado por ';'.
     */
    @Override
    public String getIncidencia() {
        return "01;02;49;50;51;52;53;54;55;56;99;";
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
