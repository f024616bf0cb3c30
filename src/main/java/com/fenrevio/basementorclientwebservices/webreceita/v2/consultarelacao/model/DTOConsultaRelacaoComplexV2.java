/*
 * Reply of WebReceitaRelacaoV2.getRelacaoComplex: each result joins a crop, a pest (Problema) and
 * a product with that use's doses, application counts, interval and application data. The nested
 * Cultura and Problema have the same fields as those in the other relation replies but are
 * separate classes.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Registered uses of a product on a crop against a pest (API v2), with the product's safety texts.
 */
@Getter
@Setter
public class DTOConsultaRelacaoComplexV2 {

    /**
     * Starts as an empty list, so it is non-null unless a setter sets null.
     */
    private List<Results> results = new ArrayList<>();

    @Getter
    @Setter
    public static class Results {

        /**
         * Unlike the relation ids in DTOConsultaRelCulturaV2 and DTOConsultaRelPragaV2, which are
         * Strings, this id is a Long.
         */
        private Long id;
        private Cultura cultura;
        private Problema problema;
        private Produto produto;
        /**
         * doseMaxima and doseMinima are Doubles that can be null; compare them only after checking
         * both are set.
         */
        private Double doseMaxima;
        private Double doseMinima;
        private String estagioCultura;
        private String estagioProblema;
        /**
         * The application unit comes both as idUnidadeAplicacao and as the text unidadeAplicacao;
         * they are separate fields and nothing here keeps them in step.
         */
        private Long idUnidadeAplicacao;
        private Long intervaloSeguranca;
        private String localAplicacao;
        /**
         * maximoAplicacoes and minimoAplicacoes are Long wrappers, so either can be null.
         */
        private Long maximoAplicacoes;
        private Long minimoAplicacoes;
        private String modalidadeAplicacao;
        private String modoAplicacao;
        private String unidadeAplicacao;
        private Double volumeCalda;
    }

    @Getter
    @Setter
    public static class Cultura {

        private Long id;
        private String nome;
        private String nomeCientifico;
        private String codigoSiagro1;
    }

    @Getter
    @Setter
    public static class Problema {

        private Long id;
        private String nome;
        private String nomeCientifico;
        private String codigoSiagro1;
    }

    /**
     * Besides id and name, the product carries its toxicological class and safety texts as plain
     * Strings.
     */
    @Getter
    @Setter
    public static class Produto {

        private Long id;
        private String nome;
        private String codigoSiagro;
        private String classificacaoToxicologica;
        private String antidoto;
        private String epi;
        private String incompatibilidade;
        private String precaucoesUso;
        private String prevencao;
        private String nomeIngredientes;
    }

}
