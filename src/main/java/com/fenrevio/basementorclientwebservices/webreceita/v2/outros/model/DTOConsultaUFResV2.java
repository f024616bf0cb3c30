package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaUFResV2 {

    private String results;
    public static final String UF = null;  // DRAFT-BODY
}
