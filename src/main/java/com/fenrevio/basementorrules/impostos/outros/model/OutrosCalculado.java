package com.fenrevio.basementorrules.impostos.outros.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OutrosCalculado {

    private Double aliquotaOutros;
    private Double valorOutros;
}
