/*
 * Maps CBS and IBS settings. It holds the CBS rate and the municipal and state IBS rates, each
 * with a deferral percentage and a rate-reduction percentage, plus one base-reduction percentage.
 * It also holds Short flags named incluiXxxBC, a tipoAliquota code and a dataInicial and dataFinal
 * pair. Tax incidence and tax classification each have a plain reference and a Reg reference.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class ModeloFiscalCbsIbs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCBS;
    private Double aliquotaIBSMun;
    private Double aliquotaIBSUF;
    /**
     * IncidenciaCbsIbs and ClassificacaoTributariaCbsIbs are each referenced twice, by a plain
     * field and a Reg field in separate columns, so the two choices are independent and may
     * differ.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
    private IncidenciaCbsIbs incidenciaTributaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_CLASS")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENC_TRIBUTARI_CLASS_REG")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_REG")
    private IncidenciaCbsIbs incidenciaTributariaReg;
    private Short incluiCofinsBC;
    private Short incluiDescontoBC;
    private Short incluiDespAcessBC;
    private Short incluiFreteBC;
    private Short incluiIIBC;
    private Short incluiIcmsBC;
    /**
     * Unlike the other incluiXxxBC fields this one is a String, so code reading it compares text
     * rather than a Short.
     */
    private String incluiIcmsSTBC;
    private Short incluiImpostoSeletivoBC;
    private Short incluiIpiBC;
    private Short incluiIssBC;
    private Short incluiPisBC;
    private Short incluiSeguroBC;
    private Double percDiferimentoCBS;
    private Double percDiferimentoIBSMun;
    private Double percDiferimentoIBSUF;
    private Double percRedAliquotaCBS;
    private Double percRedAliquotaIBSMun;
    private Double percRedAliquotaIBSUF;
    private Double percRedBC;
    private Short tipoAliquota;
    /**
     * The entity stores both dates without comparing them, and either may be null.
     */
    private Date dataFinal;
    private Date dataInicial;
}
