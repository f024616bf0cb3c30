/*
 * Reply of WebReceitaOutrosV2.getUF: matching states in results, which starts as an empty list and
 * carries ids as Strings.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * States found (API v2).
 */
@Getter
@Setter
public class DTOConsultaUFResV2 {

    private List<UF> results = new ArrayList<>();

    @Getter
    @Setter
    public static class UF {

        private String id;
        private String sigla;
        private String nome;
    }

}
