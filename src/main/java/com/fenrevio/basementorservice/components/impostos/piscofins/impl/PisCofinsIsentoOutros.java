/*
 * Strategy for the exempt and other incidence codes listed in getIncidencia. It computes no tax
 * and accepts both entry and exit documents.
 */
package com.fenrevio.basementorservice.components.impostos.piscofins.impl;

import com.fenrevio.basementorservice.components.impostos.piscofins.InterfacePisCofinsCalculo;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorservice.components.impostos.piscofins.model.PisCofinsParams;

public class PisCofinsIsentoOutros implements InterfacePisCofinsCalculo {

    @Override
    public PisCofinsCalculado calcular(PisCofinsParams params) {
        // The constructor zeroes every base, rate and value, so the result only carries the
        // params, with all twelve amounts left at 0.0.
        return new PisCofinsCalculado(params);
    }

    /**
     * Codigos de incidencia atendidos por esta implementacao, cada um terminado por ';'.
     */
    @Override
    public String getIncidencia() {
        return "04;05;06;07;08;09;60;61;62;63;64;65;66;67;70;71;72;73;74;75;98;";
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
