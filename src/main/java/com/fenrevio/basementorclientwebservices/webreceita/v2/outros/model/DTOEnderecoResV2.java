package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEnderecoResV2 {

    private Boolean id;
}
