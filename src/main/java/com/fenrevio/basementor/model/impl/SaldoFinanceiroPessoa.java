package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoFinanceiroPessoa {

    private Double valorSaldo;
    private Long idPessoa;

    public SaldoFinanceiroPessoa() {
    }
}
