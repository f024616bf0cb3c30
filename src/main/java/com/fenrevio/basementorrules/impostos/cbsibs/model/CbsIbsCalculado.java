package com.fenrevio.basementorrules.impostos.cbsibs.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CbsIbsCalculado {

    private Double aliquota;
    private Double aliquotaDiferimento;
    private Double aliquotaEfetiva;
    private Double baseCalculo;
    private Double percRedAliquota;
    private Double percRedBC;
    private Double valor;
    private Double valorDiferimento;
}
