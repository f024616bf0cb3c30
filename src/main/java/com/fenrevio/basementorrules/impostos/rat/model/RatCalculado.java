package com.fenrevio.basementorrules.impostos.rat.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RatCalculado {

    private Double aliquotaRat;
    private Double valorRat;
}
