/*
 * Answer of GET /culturas?produto= in WebReceitaCultura, which hands back only its culturas list.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Crops a product is registered for (API v1).
 */
@Getter
@Setter
public class DTOConsultaCulturaProdResult {

    private List<Cultura> culturas = new ArrayList<>();

    @Getter
    @Setter
    public static class Cultura {

        /**
         * This id is a String, while RecAgroCulturasRes and the relation results hold crop ids as
         * Long.
         */
        private String idCultura;
        private String nomeCientifico;
        private String nomeComum;
    }

}
