package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoContaGerencial {

    private String codigo;
    private Double saldoAtual;
    private Double saldoAtualProv;
    private Integer idPlanoConta;
    private Double valorCredito;
    private Double valorCreditoProv;
    private Double valorDebito;
    private Double valorDebitoProv;

    public SaldoContaGerencial() {
    }

    public SaldoContaGerencial(Object value, String texto) {
        // DRAFT-BODY
    }

    public SaldoContaGerencial(int intValue, String texto) {
        // DRAFT-BODY
    }
}
