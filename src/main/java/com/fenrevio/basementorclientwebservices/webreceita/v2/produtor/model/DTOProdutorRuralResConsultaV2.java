package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRuralResConsultaV2 {

    private String results;

    @Getter
    @Setter
    public static class Cliente {

        private Boolean id;
    }
}
