package com.fenrevio.basementorrules.impostos.iss.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IssCalculado {

    private Double aliquotaIss;
    private Double baseCalculoIss;
    private Double valorDeducoes;
    private Double valorIss;
}
