package com.fenrevio.basementorvalidator.entities.impl.planoconta;

import com.fenrevio.basementor.model.vo.PlanoConta;

/**
 * Levels of the chart of accounts code (ten digits): level 1 uses the first digit, level 2 the
 * second, level 3 the third, level 4 the fourth and fifth and the analytic level the last five.
 * A code belongs to the deepest level whose digits are not all zero.
 */
public class ValidPlanoConta {

    private ValidPlanoConta() {
    }

    /**
     * Analytic accounts (those that take entries) have a non-zero sequence in the last five
     * digits; a null account or code is not analytic.
     */
    public static boolean isAnalitica(PlanoConta pc) {
        if (pc == null || pc.getCodigo() == null || pc.getCodigo().length() < 10) {
            return false;
        }
        return !zeros(pc.getCodigo(), 5, 10);
    }

    public static boolean isNivel1(String codigo) {
        return valid(codigo) && !zeros(codigo, 0, 1) && zeros(codigo, 1, 10);
    }

    public static boolean isNivel2(String codigo) {
        return valid(codigo) && !zeros(codigo, 1, 2) && zeros(codigo, 2, 10);
    }

    public static boolean isNivel3(String codigo) {
        return valid(codigo) && !zeros(codigo, 2, 3) && zeros(codigo, 3, 10);
    }

    public static boolean isNivel4(String codigo) {
        return valid(codigo) && !zeros(codigo, 3, 5) && zeros(codigo, 5, 10);
    }

    private static boolean valid(String codigo) {
        return codigo != null && codigo.length() >= 10;
    }

    private static boolean zeros(String codigo, int from, int to) {
        for (int i = from; i < to; i++) {
            if (codigo.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }
}
