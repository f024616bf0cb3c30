package com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempPragas {

    private String idAlvo;
    private String nomeCientifico;
    private String nomeComum;

    public TempPragas() {
    }
}
