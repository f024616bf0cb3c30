/*
 * Computes price-table values from cost, margin and percentage bands. Null numeric inputs are
 * mostly treated as zero rather than rejected. Sale prices come from cost plus a percentage
 * margin, or from a base price changed by an operator that increments, replaces or subtracts. Min
 * and max prices are that price moved down or up by a percentage, and the margin and percentage
 * methods work these relations backwards. Overloads taking decimal places and a fraction compute
 * first, then round through ajustaValor.
 */
package com.fenrevio.basementorservice.components.tabelapreco;

import com.fenrevio.basementor.constants.enums.EnumConstIncrementarSubstituir;
import com.fenrevio.basementor.constants.enums.EnumConstPercentualValor;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

public class CompCalculosTabelaPreco {

    /**
     * Applies the margin as a percentage markup on cost, e.g. cost 50 and margin 20 gives 50 + 10
     * = 60.
     */
    public Double calcValorVenda(Double valorCusto, Double margemLucro) {
        if (valorCusto == null) {
            valorCusto = 0.0;
        }
        if (margemLucro == null) {
            margemLucro = 0.0;
        }
        return valorCusto + ((valorCusto * margemLucro) / 100);
    }

    /**
     * Rounding happens only after the unrounded price is computed, so the margin is applied to the
     * exact cost.
     */
    public Double calcValorVenda(Double valorCusto, Double margemLucro, Integer nrCasasDec, Integer fracao) {
        Double valorVenda = this.calcValorVenda(valorCusto, margemLucro);
        valorVenda = this.ajustaValor(valorVenda, nrCasasDec, fracao);
        return valorVenda;
    }

    public Double calcValorMin(Double valorVenda, Double percMin) {
        if (valorVenda == null) {
            valorVenda = 0.0;
        }
        if (percMin == null) {
            percMin = 0.0;
        }
        // Moves the price down by the percentage, e.g. 60 with 10 gives 60 - 6 = 54.
        valorVenda = valorVenda - ((valorVenda * percMin) / 100);
        return valorVenda;
    }

    public Double calcValorMax(Double valorVenda, Double percMax) {
        if (valorVenda == null) {
            valorVenda = 0.0;
        }
        if (percMax == null) {
            percMax = 0.0;
        }
        // Moves the price up by the percentage, e.g. 60 with 10 gives 66.
        valorVenda = valorVenda + ((valorVenda * percMax) / 100);
        return valorVenda;
    }

    public Double calcPercMin(Double valorVenda, Double valorMin) {
        if (valorVenda == null) {
            return 0.0;
        }
        if (valorMin == null) {
            return 0.0;
        }
        // A zero or null minimum yields 0 rather than a percentage.
        if (valorMin == 0) {
            return 0.0;
        }
        Double perc = ToolNumber.calcDifPercentual(valorVenda, valorMin);
        // The absolute value drops the sign of the difference; calcPercMax returns its difference
        // unsigned-adjusted.
        return Math.abs(perc);
    }

    public Double calcPercMax(Double valorVenda, Double valorMax) {
        if (valorVenda == null) {
            return 0.0;
        }
        if (valorMax == null) {
            return 0.0;
        }
        if (valorMax == 0) {
            return 0.0;
        }
        return ToolNumber.calcDifPercentual(valorVenda, valorMax);
    }

    public Double calcMargemLucro(Double valorCusto, Double valorVenda) {
        if (valorCusto == null) {
            valorCusto = 0.0;
        }
        if (valorVenda == null) {
            valorVenda = 0.0;
        }
        Double margemLucro = 0.0;
        // Without a positive cost no margin is derived and 0 is returned, e.g. cost 50 and sale 60
        // gives (10 * 100) / 50 = 20.
        if (valorCusto > 0) {
            margemLucro = (((valorVenda - valorCusto) * 100) / valorCusto);
        }
        return margemLucro;
    }

    public Double calcMargemLucro(Double margemBase, EnumConstIncrementarSubstituir operador, Double margemAdicional) {
        if (margemBase == null) {
            margemBase = 0.0;
        }
        if (margemAdicional == null) {
            margemAdicional = 0.0;
        }

        // Any operator other than INCREMENTAR or SUBSTITUIR falls through to subtracting the
        // additional margin.
        if (ToolMethods.isEquals(operador, EnumConstIncrementarSubstituir.INCREMENTAR)) {
            return margemBase + margemAdicional;
        } else if (ToolMethods.isEquals(operador, EnumConstIncrementarSubstituir.SUBSTITUIR)) {
            return margemAdicional;
        } else {
            return margemBase - margemAdicional;
        }
    }

    public Double calcValorVenda(Double valorVendaBase, EnumConstIncrementarSubstituir operador, Double valorVenda, EnumConstPercentualValor opcaoValor) {
        if (valorVendaBase == null) {
            valorVendaBase = 0.0;
        }
        if (valorVenda == null) {
            valorVenda = 0.0;
        }

        // With PERCENTUAL the amount becomes a share of the base, e.g. base 200 and 5 gives 10, so
        // INCREMENTAR returns 210.
        if (opcaoValor.equals(EnumConstPercentualValor.PERCENTUAL)) {
            valorVenda = (valorVendaBase * valorVenda) / 100.0;
        }

        if (ToolMethods.isEquals(operador, EnumConstIncrementarSubstituir.INCREMENTAR)) {
            return valorVendaBase + valorVenda;
        } else if (ToolMethods.isEquals(operador, EnumConstIncrementarSubstituir.SUBSTITUIR)) {
            return valorVenda;
        } else {
            return valorVendaBase - valorVenda;
        }
    }

    public Double calcValorVenda(Double valorVendaBase, EnumConstIncrementarSubstituir operador, Double valorVenda, EnumConstPercentualValor opcaoValor, Integer nrCasasDec, Integer fracao) {
        Double valorRet = this.calcValorVenda(valorVendaBase, operador, valorVenda, opcaoValor);
        valorRet = this.ajustaValor(valorRet, nrCasasDec, fracao);
        return valorRet;
    }

    public Double ajustaValor(Double valorRet, Integer nrCasasDec, Integer fracao) {
        // Rounding uses the given decimal count and fraction in one ToolNumber call.
        valorRet = ToolNumber.arredondarNumero(valorRet, nrCasasDec, fracao);
        return valorRet;
    }

}
