/*
 * JPA entity tied lazily to an EsocCondicoesAmbientaisTrabalho and to three other records, with
 * several text values and an identifier generated from a sequence.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class EsocCondAmbTrabFatRisco implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The text values are kept as String, and nothing here checks their content. Each one can be
     * null.
     */
    private String aposentadoriaEspecial;
    /**
     * Each of the four references is an optional lazy many-to-one, and the related row is read on
     * first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_DOSE_UNIDADE_MEDIDA")
    private EsocDoseUnidadeMedida esocDoseUnidadeMedida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_FATO_RISC_MEIO_AMB_TRAB")
    private EsocFatoresRiscosMeioAmbTrab esocFatoresRiscosMeioAmbTrab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_TP_AVALIACA_FATOR_RISCO")
    private EsocTipoAvaliacaoFatorRisco esocTipoAvaliacaoFatorRisco;
    private String insalubridade;
    private String intensidadeConcentracao;
    private String limiteTolerancia;
    private String periculosidade;
    private String tecnicaMedicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CONDICO_AMBIENT_TRABALH")
    private EsocCondicoesAmbientaisTrabalho esocCondicoesAmbientaisTrabalho;

    /**
     * No-argument constructor that JPA uses when it loads rows.
     */
    public EsocCondAmbTrabFatRisco() {
    }
}
