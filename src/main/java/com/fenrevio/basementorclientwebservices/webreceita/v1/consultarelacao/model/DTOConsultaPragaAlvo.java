package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Pests (targets) of a product on a crop (API v1).
 */
@Getter
@Setter
public class DTOConsultaPragaAlvo {

    private List<DTOPragaAlvo> pragas = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOPragaAlvo {

        private String idAlvo;
        private String nomeCientifico;
        private String nomeComum;
    }

}
