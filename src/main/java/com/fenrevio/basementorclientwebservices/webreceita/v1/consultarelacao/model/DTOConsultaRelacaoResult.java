/*
 * Each instance is one element of the array that GET /relacoes answers with in WebReceitaRelacao.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One registered use of a product on a crop against a pest (API v1): doses, intervals, applications and the product's safety texts.
 */
@Getter
@Setter
public class DTOConsultaRelacaoResult {

    private String[] ambientes;
    private Boolean calculaArea;
    private String classeToxicologica;
    private String codSiagroAlvo;
    private String codSiagroCultura;
    private String codSiagroProduto;
    private String descAntidotoTratamento;
    private String descEpi;
    private String descIncompatibilidade;
    private String descModoAplicacao;
    private String descPrecaucaoUso;
    private String descPrimeiroSocorro;
    /**
     * The dose range, idUnidadeDose, the application counts and volumeCalda have the types
     * WebReceitaCalculo takes: Double dose, Long unit id, Long applications and Double spray
     * volume.
     */
    private Double doseMax;
    private Double doseMin;
    private String epocaCultura;
    private String epocaPraga;
    /**
     * The ids here are Long, while DTOConsultaPragaAlvo and DTOConsultaCulturaProdResult carry
     * pest and crop ids as String, so a value passed from one to the other needs converting.
     */
    private Long idAlvo;
    private Long idCultura;
    private Long idLocalAplicacao;
    private Long idProduto;
    private Long idUnidadeDose;
    private String[] ingredientes;
    private Long intervaloSeguranca;
    private String localAplicacao;
    private String msgArea;
    private String nome;
    private String nomeCientificoCultura;
    private String nomeCientificoPraga;
    private String nomeComumCultura;
    private String nomeComumPraga;
    private Long numeroAplicacoesMax;
    private Long numeroAplicacoesMin;
    private String tipoAplicacao;
    private String unidadeAplicacao;
    private String unidadeCultura;
    private Double volumeCalda;
}
