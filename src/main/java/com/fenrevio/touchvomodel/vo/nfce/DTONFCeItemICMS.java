/*
 * Holds one NFC-e item's ICMS rates, bases and values as nullable Doubles. They are grouped by
 * suffix (StRetido, Simples, FundoCombPobreza, Diferimento, Desonerado, Isento, Outros), with
 * three Long ids for incidence, modality and motive.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemICMS {

    private Double aliquotaIcms;
    private Double aliquotaIcmsFundoCombPobreza;
    private Double aliquotaIcmsSTRetido;
    private Double aliquotaIcmsSimples;
    private Long incidenciaIcmsIdentificador;
    private Long modalidadeIcmsIdentificador;
    private Long motivoDesoneracaoIcmsIdentificador;
    private Double percDiferimento;
    private Double percRedBCIcms;
    /**
     * Every base and value is stored as given; nothing here multiplies a base by a rate, so
     * changing aliquotaIcms leaves valorIcms unchanged.
     */
    private Double valorBcCalculoIcms;
    private Double valorBcCalculoIcmsFundoCombPobreza;
    private Double valorBcCalculoIcmsStRetido;
    private Double valorIcms;
    private Double valorIcmsDesonerado;
    private Double valorIcmsDiferimento;
    private Double valorIcmsFundoCombPobreza;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSimples;
    private Double valorIcmsStRetido;
    private Double valorIcmsTributado;
    private Double valorUnidBCIcmsSTRetAnt;
    private Double valorUnidIcmsSTRetAnt;
    private Double valoricmsOperacao;
    private Double vrNaoTribIcms;
}
