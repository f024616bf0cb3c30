package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Pests of a product on a crop (API v2): one relation per pest.
 */
@Getter
@Setter
public class DTOConsultaRelPragaV2 {

    private List<Results> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Results {

        private String id;
        private Problema problema;
    }

    @Getter
    @Setter
    public static class Problema {

        private Long id;
        private String nome;
        private String nomeCientifico;
        private String codigoSiagro1;
    }

}
