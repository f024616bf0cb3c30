/*
 * Groups ICMS rates, calculation bases and many separate ICMS value fields as a JPA entity, with
 * lazy links to incidence, modality and desoneração-reason records. Every amount is a nullable
 * Double, so null means not filled rather than zero. No field is computed in this class.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCeItemICMS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaIcms;
    /**
     * None of the three links cascades, so each target row must already exist when this entity is
     * saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS")
    private ModalidadeIcms modalidadeIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS")
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
    private Double percRedBCIcms;
    private Double valorBcCalculoIcms;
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
    private Double vrNaoTribIcms;
    @Column(name = "ALIQUOT_ICMS_FUNDO_COMB_POBREZA")
    private Double aliquotaIcmsFundoCombPobreza;
    private Double aliquotaIcmsSTRetido;
    private Double aliquotaIcmsSimples;
    private Double percDiferimento;
    /**
     * This abbreviated column name must match the table spelling exactly.
     */
    @Column(name = "VLR_BC_CALC_ICMS_FUND_COMB_POBR")
    private Double valorBcCalculoIcmsFundoCombPobreza;
    /**
     * The lowercase i is deliberate to the spelling: Lombok generates getValoricmsOperacao and
     * setValoricmsOperacao, and JPQL must use valoricmsOperacao as the attribute name.
     */
    private Double valoricmsOperacao;

    public NFCeItemICMS() {
    }
}
