package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroItemResultV2 {

    private Boolean id;
}
