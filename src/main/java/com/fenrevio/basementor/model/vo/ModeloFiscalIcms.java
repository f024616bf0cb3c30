/*
 * Maps the ICMS calculation settings of a fiscal model. Rates and base reduction percentages are
 * Doubles, and most other settings are Shorts or Integers. Lazy references cover ST category, tax
 * code, incidence, ICMS modality, ICMS ST modality and exemption reason. The class holds no logic
 * beyond the mapping and the Lombok accessors.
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
public class ModeloFiscalIcms implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * These boxed numeric fields are null when the column is empty, so code that unboxes them has
     * to check for null first.
     */
    private Double aliquotaIcms;
    private Short calcularDiferencaAliquota;
    private Short calcularIcmsPresumidoST;
    private Double calcularIcmsSimples;
    private Integer calcularIcmsStCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_ST")
    private CategoriaSt categoriaST;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CODIGO_TRIBUTACAO_DIA")
    private CodigoTributacaoDia codigoTributacaoDia;
    private Short entradaSaida;
    private Short icmsDispensadoDesconto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    private Short incluiDesconto;
    private Short incluiDescontoST;
    private Short incluiDespAcess;
    private Short incluiDespAcessCalcRed;
    private Short incluiDespAcessST;
    private Short incluiFrete;
    private Short incluiFreteST;
    private Short incluiIPIST;
    private Short incluiSeguro;
    private Short incluiSeguroST;
    private Short incluirIcmsDesonerado;
    private Double indiceCalcImportacao;
    private Short ipiCompoeBCDifAliquota;
    /**
     * There are two separate lazy references here, one to ICMS modality and one to ICMS ST
     * modality, each with its own foreign key column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS")
    private ModalidadeIcms modalidadeIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    private Integer modoDifAliquota;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS")
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
    private Short naoCalcularFCP;
    private Double percentualDiferimento;
    /**
     * This is the only field with an initializer, so a newly constructed instance holds 0 instead
     * of null. An instance loaded from the database takes whatever the column contains.
     */
    private Short recuperarTributosIcms = 0;
    private Double reducaoBaseCalcIcms;
    private Double reducaoBaseCalcIcmsST;
    private Short tipoAliquotaIcms;
    private Short tipoBaseCalculoDifal;
    private Short tipoCalculoDifal;
    private Short tipoPercDiferimento;
    /**
     * The explicit column name replaces the one the naming strategy would derive from the field
     * name, so renaming the field does not move the column.
     */
    @Column(name = "TP_PERC_REDUCAO_BASE_CALC_ICMS")
    private Short tipoPercReducaoBaseCalcIcms;
    private Short tipoTributacaoIcmsSt;
}
