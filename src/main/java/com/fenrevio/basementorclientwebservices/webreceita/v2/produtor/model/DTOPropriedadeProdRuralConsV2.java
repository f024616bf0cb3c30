/*
 * Reply of WebReceitaProdutorV2.consultarPropriedade: a producer's properties, each with its
 * address ids. Ids are Strings, and both lists start empty rather than null.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Properties of a producer (API v2), each with its addresses.
 */
@Getter
@Setter
public class DTOPropriedadeProdRuralConsV2 {

    private List<Propriedade> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Propriedade {

        private String id;
        private String nomeFazenda;
        private List<Endereco> enderecoPropriedade = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class Endereco {

        private String id;
    }

}
