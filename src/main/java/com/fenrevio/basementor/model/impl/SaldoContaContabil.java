package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoContaContabil {

    private Long idPlanoConta;
    private Double saldoAnterior;
    private Double saldoAtual;
    private Double valorCredito;
    private Double valorDebito;
    private String codigoNatPlanoConta;
    private String codigoPlanoConta;
    private String descricaoPlanoConta;
    private Integer marca;
    private String reduzida;

    public SaldoContaContabil() {
    }
}
