package com.fenrevio.basementorrules.calculorateio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Spreads a document-level amount (discount, freight, insurance, accessory expenses) over its
 * items, given either as a percentage of each item's base or as a total value split in
 * proportion to the bases. Only items that allow it take part; the others get 0.
 */
public class CompRuleCalcRateioPercValor {

    public CompRuleCalcRateioPercValor() {
    }

    /**
     * Each participating item gets the same percentage and the value percentage x base / 100,
     * rounded to 2 places; a value below the item's minimum becomes 0.
     */
    public void ratearPercentual(List<? extends SourcePercValor> itens, Double percentual) {
        double perc = percentual == null ? 0.0 : percentual;
        for (SourcePercValor item : itens) {
            if (!item.isPermitirRateio()) {
                item.setPercentual(0.0);
                item.setValor(0.0);
                continue;
            }
            double valor = round(base(item) * perc / 100.0, 2);
            if (valor < minimo(item)) {
                valor = 0.0;
            }
            item.setPercentual(perc);
            item.setValor(valor);
        }
    }

    /**
     * The total is split among the participating items in proportion to their bases, each share
     * rounded to 2 places; the cents lost or gained by rounding go to the item with the largest
     * base, so the shares add up to the total. Each item's percentage is total / sum of bases.
     * Without a positive base sum nothing can be split and every item gets 0.
     */
    public void ratearValor(List<? extends SourcePercValor> itens, Double valorTotal) {
        double total = valorTotal == null ? 0.0 : round(valorTotal, 2);
        List<SourcePercValor> participantes = new ArrayList<>();
        double somaBases = 0.0;
        for (SourcePercValor item : itens) {
            if (item.isPermitirRateio() && base(item) > 0.0) {
                participantes.add(item);
                somaBases += base(item);
            } else {
                item.setPercentual(0.0);
                item.setValor(0.0);
            }
        }
        if (participantes.isEmpty() || somaBases <= 0.0) {
            for (SourcePercValor item : participantes) {
                item.setPercentual(0.0);
                item.setValor(0.0);
            }
            return;
        }
        double perc = round(total * 100.0 / somaBases, 4);
        double distribuido = 0.0;
        SourcePercValor maior = null;
        for (SourcePercValor item : participantes) {
            double valor = round(total * base(item) / somaBases, 2);
            item.setPercentual(perc);
            item.setValor(valor);
            distribuido += valor;
            if (maior == null || base(item) > base(maior)) {
                maior = item;
            }
        }
        double diferenca = round(total - distribuido, 2);
        if (diferenca != 0.0) {
            maior.setValor(round(maior.getValor() + diferenca, 2));
        }
    }

    private static double base(SourcePercValor item) {
        return item.getBaseCalc() == null ? 0.0 : item.getBaseCalc();
    }

    private static double minimo(SourcePercValor item) {
        return item.getValorMinimo() == null ? 0.0 : item.getValorMinimo();
    }

    private static double round(double value, int casas) {
        return BigDecimal.valueOf(value).setScale(casas, RoundingMode.HALF_UP).doubleValue();
    }
}
