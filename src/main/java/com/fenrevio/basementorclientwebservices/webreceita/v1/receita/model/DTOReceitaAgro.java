/*
 * Body of POST /receitas in WebReceitaReceita: the agronomist and the producer by id only,
 * coordinates as text, and the record dates.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgro {

    /**
     * Takes the idAgronomo that the agronomist registration answers with; produtorRural takes
     * idProdutorRural in the same way.
     */
    private DTOReceitaAgro.Agronomo agronomo;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String latitude;
    private String longitude;
    private DTOReceitaAgro.ProdutorRural produtorRural;

    public DTOReceitaAgro() {
    }

    @Getter
    @Setter
    public static class Agronomo {

        private Long idAgronomo;

        public Agronomo() {
        }
    }

    @Getter
    @Setter
    public static class ProdutorRural {

        private Long idProdutorRural;

        public ProdutorRural() {
        }
    }
}
