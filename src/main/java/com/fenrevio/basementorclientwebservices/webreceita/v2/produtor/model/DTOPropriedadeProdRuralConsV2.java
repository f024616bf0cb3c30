package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropriedadeProdRuralConsV2 {

    private String results;

    @Getter
    @Setter
    public static class Endereco {

        private String id;
    }

    @Getter
    @Setter
    public static class Propriedade {

        private String enderecoPropriedade;
        private String id;
    }
}
