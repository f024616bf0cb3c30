/*
 * Carries PIS and COFINS figures for one entry: for each tax, the rate, the calculation base and
 * the value, all as Doubles.
 */
package com.fenrevio.touchvomodel.vo.lancamentospedpiscofins.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLancamentoSpedPisCofins {

    private Double aliqCofins;
    private Double aliqPis;
    private Double vrBcCofins;
    private Double vrBcPis;
    private Double vrCofins;
    private Double vrPis;
}
