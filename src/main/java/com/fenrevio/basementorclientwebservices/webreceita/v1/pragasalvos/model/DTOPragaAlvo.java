package com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPragaAlvo {

    private List<DTOPragaAlvo.PragaAlvo> alvo;
    private Short status;

    @Getter
    @Setter
    public static class PragaAlvo {

        private Boolean idAlvo;
        private String nomeCientifico;
        private String nomeComum;
    }
}
