package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroResultDelete {

    private Short status;
}
