package com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPragaAlvoV2 {

    private Boolean idAlvo;
    private String nomeCientifico;
    private String nomeComum;
}
