/*
 * Result of a stock reservation: the quantity requested, the quantity met, and the stock balances
 * involved, each paired with an available quantity.
 */
package com.fenrevio.basementor.model.impl;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldosReservaEstoque {

    private Double qtdAtendida;
    private Double qtdSolicitada;
    /**
     * Starts empty so entries can be appended directly.
     */
    private List<Saldos> saldos = new ArrayList<>();

    public SaldosReservaEstoque() {
    }

    @Getter
    @Setter
    public static class Saldos {

        private Double quantidadeDisponivel;
        private SaldoEstoqueGeral saldoEstoque;

        public Saldos() {
        }
    }
}
