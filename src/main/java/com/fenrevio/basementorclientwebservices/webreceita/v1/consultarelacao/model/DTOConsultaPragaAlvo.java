package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model;

import lombok.Getter;
import lombok.Setter;

public class DTOConsultaPragaAlvo {

    @Getter
    @Setter
    public static class DTOPragaAlvo {

        private Long idAlvo;
        private String nomeCientifico;
    }
}
