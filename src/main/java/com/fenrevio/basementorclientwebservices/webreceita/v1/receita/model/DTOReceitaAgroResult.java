package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroResult {

    private Short status;
    private String sucesso;
}
