package com.fenrevio.basementorclientwebservices.cte.model.env;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CTNota {

    private String emitente;
}
