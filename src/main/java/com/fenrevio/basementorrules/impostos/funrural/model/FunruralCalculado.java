package com.fenrevio.basementorrules.impostos.funrural.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FunruralCalculado {

    private Double aliquotaFunrural;
    private Double valorFunrural;
}
