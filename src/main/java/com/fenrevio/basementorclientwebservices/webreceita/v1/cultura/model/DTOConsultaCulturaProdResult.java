package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model;

import lombok.Getter;
import lombok.Setter;

public class DTOConsultaCulturaProdResult {

    @Getter
    @Setter
    public static class Cultura {

        private Long idCultura;
        private String nomeComum;
    }
}
