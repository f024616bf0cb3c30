package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldosReservaEstoque {

    private Double qtdAtendida;
    private Double qtdSolicitada;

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
