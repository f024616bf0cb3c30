package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRuralResV2 {

    private Boolean id;
}
