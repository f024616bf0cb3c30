package com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoResultInsert {

    private Short status;
    private String sucesso;
}
