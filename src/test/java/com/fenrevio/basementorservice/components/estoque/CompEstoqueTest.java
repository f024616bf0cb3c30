/*
 * Checks that CompEstoque builds a stock reservation from a list of balances. It draws the
 * requested quantity from the balances in list order and records, for each balance used, the
 * balance object and the quantity it gives.
 */
package com.fenrevio.basementorservice.components.estoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.impl.SaldosReservaEstoque;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The stock reservation over the balances of a product.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompEstoqueTest {

    @Autowired
    CompEstoque comp;

    @Test
    void reservationListsTheBalancesThatServeIt() {
        SaldoEstoqueGeral primeiro = saldo(5.0);
        SaldoEstoqueGeral segundo = saldo(8.0);

        // Worked case: 10 is asked of balances 5, 8 and 4. The first gives its 5 and the second
        // gives the remaining 5 of its 8. The 4 is not listed because nothing is left to serve.
        SaldosReservaEstoque reserva = comp.processaRetReservaEstoque(List.of(primeiro, segundo, saldo(4.0)), 10.0);

        assertEquals(10.0, reserva.getQtdAtendida());
        assertEquals(2, reserva.getSaldos().size());
        // assertSame requires the entry to hold the very object passed in.
        assertSame(primeiro, reserva.getSaldos().get(0).getSaldoEstoque());
        assertEquals(5.0, reserva.getSaldos().get(0).getQuantidadeDisponivel());
        assertSame(segundo, reserva.getSaldos().get(1).getSaldoEstoque());
        assertEquals(5.0, reserva.getSaldos().get(1).getQuantidadeDisponivel());
    }

    /**
     * Builds a balance with only its quantity set.
     */
    private static SaldoEstoqueGeral saldo(double quantidade) {
        SaldoEstoqueGeral s = new SaldoEstoqueGeral();
        s.setQuantidade(quantidade);
        return s;
    }
}
