package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaRelacaoResult {

    private String ambientes;
    private String calculaArea;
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
    private String doseMax;
    private String doseMin;
    private String epocaCultura;
    private String epocaPraga;
    private Long idAlvo;
    private Long idCultura;
    private Long idLocalAplicacao;
    private Long idProduto;
    private Long idUnidadeDose;
    private String ingredientes;
    private String intervaloSeguranca;
    private String localAplicacao;
    private String msgArea;
    private String nome;
    private String nomeCientificoCultura;
    private String nomeCientificoPraga;
    private String nomeComumCultura;
    private String nomeComumPraga;
    private Integer numeroAplicacoesMax;
    private Integer numeroAplicacoesMin;
    private Short tipoAplicacao;
    private String unidadeAplicacao;
    private String unidadeCultura;
    private Double volumeCalda;
}
