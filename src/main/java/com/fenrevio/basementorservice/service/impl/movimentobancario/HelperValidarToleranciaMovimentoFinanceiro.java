/*
 * Computes a bank movement's signed value minus the net of its counterpart entries. Two stream
 * passes over the movement's counterpart list sum the positive values marked debit and those
 * marked credit, and take their difference. That difference is subtracted from the movement value,
 * which is signed by the movement's own debit or credit mark. A result of zero means the
 * counterparts exactly balance the movement.
 */
package com.fenrevio.basementorservice.service.impl.movimentobancario;

import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstTipoLancamentoMovimentoBancario;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.BaseMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperValidarToleranciaMovimentoFinanceiro extends BaseMethods {

    /**
     * Retorna o valor do movimento (positivo se devedor, negativo se credor)
     * menos a diferenca entre debitos e creditos das contrapartidas.
     */
    public Double validToleranciaMovimentoFinanceiro(MovimentoBancario movimentoBancario, Double valorTolerancia) {
        // Only entries with a value above zero and marked DEVEDOR count here; entries at zero or
        // below are skipped, and an empty list gives 0.
        Double debitosContrapartidas = ((movimentoBancario.getContraPartMovimentoBancario()
                .stream()
                .filter(contra -> contra.getValor() > 0)
                .filter(contra -> isEquals(contra.getDebCred(), EnumConstTipoLancamentoMovimentoBancario.DEVEDOR.getEnumId()))
                .mapToDouble(ContraPartMovimentoBancario::getValor)
                .sum()));

        Double creditosContrapartidas = ((movimentoBancario.getContraPartMovimentoBancario()
                .stream()
                .filter(contra -> contra.getValor() > 0)
                .filter(contra -> isEquals(contra.getDebCred(), EnumConstTipoLancamentoMovimentoBancario.CREDOR.getEnumId()))
                .mapToDouble(ContraPartMovimentoBancario::getValor)
                .sum()));

        Double diferencaTotal = debitosContrapartidas - creditosContrapartidas;
        // Any mark other than DEVEDOR, credit included, negates the value. Example: a debit
        // movement of 100 with debit counterparts of 30 and 50 and a credit of 10 gives 100 - (80
        // - 10) = 30.
        Double valorMovimentoFinanceiro = isEquals(movimentoBancario.getDebCred(), EnumConstTipoLancamentoMovimentoBancario.DEVEDOR.getEnumId())
                ? movimentoBancario.getValor() : movimentoBancario.getValor() * -1;

        return valorMovimentoFinanceiro - diferencaTotal;
    }

}
