package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroResultV2 {

    private Boolean id;
    private Integer numero;
    private Short status;
}
