package com.fenrevio.basementortools.tools.calculos;

import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

/**
 * Business calculations shared by the modules.
 */
public class ToolCalculos {

    /**
     * Average days of a payment condition written as its installment days separated by ';'
     * ("30;60;90;" gives 60). Blank parts are skipped; no installment gives zero.
     */
    public static int calcularNrDiasMediosCondPag(String parcelas) {
        if (parcelas == null) {
            return 0;
        }
        int soma = 0;
        int count = 0;
        for (String p : parcelas.split(";")) {
            String s = p.trim();
            if (s.isEmpty()) {
                continue;
            }
            soma += Integer.parseInt(s);
            count++;
        }
        return count == 0 ? 0 : soma / count;
    }

    /**
     * Average days of a payment condition with the number of installments given, one every
     * {@code diasEntreVencimentos} days. With a down payment the first installment falls on day
     * 0 (3 installments every 30 days give 0, 30, 60: 30); without it on the first interval (30,
     * 60, 90: 60).
     */
    public static int calcularNrDiasMediosCondPag(EnumConstantsSimNao possuiEntrada, Integer numeroParcelas, Integer diasEntreVencimentos) {
        int n = numeroParcelas == null || numeroParcelas < 1 ? 1 : numeroParcelas;
        int d = diasEntreVencimentos == null ? 0 : diasEntreVencimentos;
        int first = possuiEntrada == EnumConstantsSimNao.SIM ? 0 : 1;
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (first + i) * d;
        }
        return soma / n;
    }
}
