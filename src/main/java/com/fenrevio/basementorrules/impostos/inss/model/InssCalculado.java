package com.fenrevio.basementorrules.impostos.inss.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InssCalculado {

    private Double aliquotaInss;
    private Double baseCalculoInss;
    private Double percRedInss;
    private Double valorInss;
    private Double valorInssNaoRetido;
}
