package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaCidadeResV2 {

    private String results;

    @Getter
    @Setter
    public static class Cidade {

        private String id;
    }
}
