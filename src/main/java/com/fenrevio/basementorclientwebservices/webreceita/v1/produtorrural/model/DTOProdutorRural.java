/*
 * Body of the rural producer registration that WebReceitaProdutor posts to /produtores: name,
 * cpfCnpj, address, phone, application site, receiving unit, dates and municipality.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProdutorRural {

    private String endereco;
    private String nome;
    private String unidRecebimento;
    private String cpfCnpj;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String localAplicacao;
    /**
     * Nested with just the IBGE code, the same shape as in DTOAgronomo.
     */
    private DTOProdutorRural.Municipio municipio;
    private String telefone;

    public DTOProdutorRural() {
    }

    @Getter
    @Setter
    public static class Municipio {

        private Integer ibge;

        public Municipio() {
        }
    }
}
