package com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRuralResult {

    private Short status;
    private String sucesso;
}
