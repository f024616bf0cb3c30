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

    /**
     * Balance of the management account with the given id and code, all values still unset.
     */
    public SaldoContaGerencial(int idPlanoConta, String codigo) {
        this.idPlanoConta = idPlanoConta;
        this.codigo = codigo;
    }
}
