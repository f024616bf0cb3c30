/*
 * Reply of WebReceitaOutrosV2.getCidade: matching cities in results, which starts as an empty list
 * and carries ids as Strings.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Cities found (API v2).
 */
@Getter
@Setter
public class DTOConsultaCidadeResV2 {

    private List<Cidade> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Cidade {

        private String id;
        private String nome;
        private String ibge;
    }

}
