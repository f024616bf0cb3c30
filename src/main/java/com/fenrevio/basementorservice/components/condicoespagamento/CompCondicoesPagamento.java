/*
 * Computes the average due days of a payment condition, either from a fixed interval repeated per
 * installment or from a semicolon-separated list of day offsets, which getParcelas parses into
 * integers.
 */
package com.fenrevio.basementorservice.components.condicoespagamento;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;

import java.util.ArrayList;
import java.util.List;

public class CompCondicoesPagamento {

    public static int calcularNrDiasMedios(CondicoesPagamento cond, String parcelas) {
        int nrDiasMedios = 0;
        int size = 0;
        if (cond != null) {
            if ((cond.getEntrada().equals(1)
                    && cond.getNumeroParcelas() <= 2)
                    && (cond.getCondMutante() == null || cond.getCondMutante().equals((short) 0))) {
                // With an entry payment and at most two installments, the interval itself is the
                // average.
                return cond.getNumeroDiasVencimento();
            } else if (cond.getCondMutante() == null || cond.getCondMutante() == (short) 0) {
                // Offsets are interval times i: 3 installments of 30 days give 30+60+90=180,
                // averaged to 60.
                for (int i = 1; i <= cond.getNumeroParcelas(); i++) {
                    nrDiasMedios += cond.getNumeroDiasVencimento() * i;
                }
                size = cond.getNumeroParcelas();
            } else {
                if (cond.getMutanteFixa() == 1) {
                    // A fixed mutant condition uses its own day list instead of the passed one.
                    parcelas = cond.getParcelasMutante();
                }
                List<Integer> parc = getParcelas(parcelas);
                for (Integer i : parc) {
                    nrDiasMedios += i;
                }
                size = parc.size();
            }
        }
        // Guards division by zero; a null condition or empty list returns 0.
        if (size <= 0) {
            size = 1;
        }
        return (nrDiasMedios / size);
    }

    public static List<Integer> getParcelas(String text) {
        List<Integer> parc = new ArrayList<Integer>();
        int lastParc = 0;
        if ((text != null) && (text.trim().length() != 0)) {
            while (true) {
                int index = text.indexOf(";");
                if (index > -1) {
                    // Only text ending in ';' is parsed, so "30;60;" gives [30, 60].
                    parc.add(Integer.parseInt(text.substring(lastParc, index).trim()));
                    lastParc = (index + 1);
                    text = text.substring(lastParc);
                    lastParc = 0;
                }
                if (!text.contains(";")) {
                    break;
                }
            }
        }
        return parc;
    }

}
