package com.fenrevio.basementorrules.impostos.is.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ISCalculado {

    private Double aliquotaIS;
    private Double baseCalculo;
    private Double valorIS;
}
