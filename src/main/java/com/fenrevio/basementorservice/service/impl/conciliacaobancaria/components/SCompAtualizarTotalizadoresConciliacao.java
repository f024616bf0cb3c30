/*
 * Computes each reconciliation day's statement and bank-movement totals and running balances. The
 * days are sorted by movement date first. Each day's opening balance is then the previous day's
 * closing balance, kept separately for the statement side and the movement side and starting from
 * the two balances passed in.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SCompAtualizarTotalizadoresConciliacao extends BaseMethods {

    public void calcularTotalizadoresConciliacaoDia(List<ConciliacaoBancariaDia> conciliacoes,
                                                     Double saldoAnteriorExtrato, Double saldoAnteriorMovimentos) {
        // The list is sorted in place, so the caller's list is reordered. The balance chaining
        // below needs chronological order; without it a day would open with a later day's closing
        // balance.
        conciliacoes.sort((o1, o2) -> o1.getDataMovimento().compareTo(o2.getDataMovimento()));
        for (ConciliacaoBancariaDia c : conciliacoes) {
            Double vrCreditoExt = 0D;
            Double vrDebitoExt = 0D;
            Double vrCreditoMov = 0D;
            Double vrDebitoMov = 0D;
            for (ItemConciliacaoExtrato i : c.getItemConciliacaoExtrato()) {
                // Statement items whose debit/credit flag equals 1 add to credits. Every other
                // flag value adds to debits, not only a debit code.
                if (isEquals(i.getDebCred(), (short) 1)) {
                    vrCreditoExt = vrCreditoExt + i.getValor();
                } else {
                    vrDebitoExt = vrDebitoExt + i.getValor();
                }
            }
            c.setValorSaldoAnteriorExtrato(saldoAnteriorExtrato);
            c.setValorDebitosExtrato(vrDebitoExt);
            c.setValorCreditosExtrato(vrCreditoExt);
            // Example: an opening balance of 100.0 with credits of 50.0 and debits of 30.0 gives a
            // closing balance of 120.0, which becomes the next day's opening balance.
            c.setValorSaldoAtualExtrato(saldoAnteriorExtrato + vrCreditoExt - vrDebitoExt);
            //Normaliza o zero negativo
            if (c.getValorSaldoAtualExtrato() == -0D) {
                c.setValorSaldoAtualExtrato(0D);
            }
            saldoAnteriorExtrato = c.getValorSaldoAtualExtrato();
            for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                // The movement side compares the flag against the CREDITO enum value rather than a
                // literal. Any other value counts as a debit.
                if (isEquals(i.getMovimentoBancario().getDebCred(), EnumConstMovimentoBancario.CREDITO.getValue())) {
                    vrCreditoMov = vrCreditoMov + i.getMovimentoBancario().getValor();
                } else {
                    vrDebitoMov = vrDebitoMov + i.getMovimentoBancario().getValor();
                }
            }
            c.setValorSaldoAnteriorMov(saldoAnteriorMovimentos);
            c.setValorDebitosMov(vrDebitoMov);
            c.setValorCreditosMov(vrCreditoMov);
            c.setValorSaldoAtualMov(saldoAnteriorMovimentos + vrCreditoMov - vrDebitoMov);
            //Normaliza o zero negativo
            if (c.getValorSaldoAtualMov() == -0D) {
                c.setValorSaldoAtualMov(0D);
            }
            saldoAnteriorMovimentos = c.getValorSaldoAtualMov();
        }
    }
}
