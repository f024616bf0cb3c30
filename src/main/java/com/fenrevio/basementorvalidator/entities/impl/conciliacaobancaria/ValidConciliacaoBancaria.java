/*
 * Walks the days of a bank reconciliation and compares each day's statement balance with its
 * movement balance, both rounded to cents; a day that differs gets a warning carrying its date and
 * the two rounded values, and no error is ever recorded.
 */
package com.fenrevio.basementorvalidator.entities.impl.conciliacaobancaria;

import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementorvalidator.entities.ValidImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Compares, day by day, the bank statement with the account's movements. Differences are
 * warnings: the reconciliation may still be saved.
 */
public class ValidConciliacaoBancaria extends ValidImpl {

    public void validarConciliacao(ConciliacaoBancaria conciliacao) {
        // Without a reconciliation or its day list nothing is added.
        if (conciliacao == null || conciliacao.getConciliacaoBancariaDia() == null) {
            return;
        }
        for (ConciliacaoBancariaDia dia : conciliacao.getConciliacaoBancariaDia()) {
            double extrato = round(dia.getValorSaldoAtualExtrato());
            double movimento = round(dia.getValorSaldoAtualMov());
            // Exact comparison works because both sides went through the same two-decimal
            // rounding.
            if (extrato != movimento) {
                addWarn("W.VAL.0006.001", dia.getDataMovimento(), extrato, movimento);
            }
        }
    }

    /**
     * A null balance counts as 0.0, so null against 0.00 gives no warning; 10.005 rounds half-up
     * to 10.01.
     */
    private static double round(Double value) {
        return value == null ? 0.0 : BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
