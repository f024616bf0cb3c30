package com.fenrevio.basementorrules.impostos.senar.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SenarCalculado {

    private Double aliquotaSenar;
    private Double valorSenar;
}
