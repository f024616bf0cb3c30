package com.fenrevio.basementorrules.impostos.sestsenat.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SestSenatCalculado {

    private Double aliquotaSestSenat;
    private Double percRedSestSenat;
    private Double valorSestSenat;
}
