/*
 * Financial balance of one person; valorSaldo starts at 0.0, not null.
 */
package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoFinanceiroPessoa {

    private Double valorSaldo = 0.0;
    private Long idPessoa;

    public SaldoFinanceiroPessoa() {
    }
}
