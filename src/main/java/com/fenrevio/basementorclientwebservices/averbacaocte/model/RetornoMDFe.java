package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RetornoMDFe {

    private String declarado;
}
