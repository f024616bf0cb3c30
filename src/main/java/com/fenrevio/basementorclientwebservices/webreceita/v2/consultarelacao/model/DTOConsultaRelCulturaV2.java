/*
 * Reply of WebReceitaRelacaoV2.getCulturas: a list of relations, each wrapping one crop. The
 * relation id is a String, while the crop id is a Long.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Crops a product is registered for (API v2): one relation per crop.
 */
@Getter
@Setter
public class DTOConsultaRelCulturaV2 {

    /**
     * Starts as an empty list, so it is non-null unless a setter replaces it with null.
     */
    private List<Results> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Results {

        private String id;
        private Cultura cultura;
    }

    @Getter
    @Setter
    public static class Cultura {

        private Long id;
        private String nome;
        private String nomeCientifico;
        private String codigoSiagro1;
    }

}
