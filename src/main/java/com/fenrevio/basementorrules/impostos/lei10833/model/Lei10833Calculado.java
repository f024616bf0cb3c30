package com.fenrevio.basementorrules.impostos.lei10833.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Lei10833Calculado {

    private Double aliquotaLei10833;
    private Double valorLei10833;
}
