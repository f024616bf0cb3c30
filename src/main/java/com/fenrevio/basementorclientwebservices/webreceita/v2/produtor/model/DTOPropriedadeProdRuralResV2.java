package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropriedadeProdRuralResV2 {

    private String id;
}
