/*
 * Reply of WebReceitaProdutorV2.consultarProdutor: producers matching one CPF/CNPJ in results,
 * which starts as an empty list.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Producers found by CPF/CNPJ (API v2).
 */
@Getter
@Setter
public class DTOProdutorRuralResConsultaV2 {

    private List<Cliente> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Cliente {

        private Long id;
        private String nome;
        private String inscricao;
    }

}
