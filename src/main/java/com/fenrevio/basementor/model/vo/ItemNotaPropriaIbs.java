/*
 * JPA entity holding one line's IBS figures. Most rates, reductions and values come as separate
 * Mun and UF fields, several also with a Reg variant. Lazy links point to
 * ClassificacaoTributariaCbsIbs and IncidenciaCbsIbs records. ItemNotaFiscalPropria.impostoIBS
 * owns the row with cascade ALL, so it is saved and deleted with that item.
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
public class ItemNotaPropriaIbs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Mun and UF amounts are separate columns with no stored total, so a combined figure has to be
     * summed by the reader. For example, valorIBSMun 1.0 plus valorIBSUF 2.0 gives 3.0.
     */
    private Double aliquotaDiferimentoIBSMun;
    private Double aliquotaDiferimentoIBSUF;
    private Double aliquotaIBSMun;
    private Double aliquotaIBSMunReg;
    private Double aliquotaIBSUF;
    private Double aliquotaIBSUFReg;
    /**
     * Both classification links target ClassificacaoTributariaCbsIbs, the same type
     * ItemNotaPropriaCbs uses, but each entity keeps its own foreign key columns.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_CLASS")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENC_TRIBUTARI_CLASS_REG")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;
    private String infomarManualmente;
    private Double percRedAliquotaIBSMun;
    private Double percRedAliquotaIBSUF;
    /**
     * Only the two main values default to 0.0, while the Reg values and every other figure start
     * null.
     */
    private Double valorIBSMun = 0.0;
    private Double valorIBSUF = 0.0;
    private Double aliquotaEfetivaIBSMun;
    private Double aliquotaEfetivaIBSMunReg;
    private Double aliquotaEfetivaIBSUF;
    private Double aliquotaEfetivaIBSUFReg;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
    private IncidenciaCbsIbs incidenciaTributaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_REG")
    private IncidenciaCbsIbs incidenciaTributariaReg;
    private Double percRedBC;
    private Double valorBaseCalcIBS;
    private Double valorDevolucaoIBSMun;
    private Double valorDevolucaoIBSUF;
    private Double valorDiferimentoIBSMun;
    private Double valorDiferimentoIBSUF;
    private Double valorEstornoCreditoIbsMun;
    private Double valorEstornoCreditoIbsUF;
    private Double valorIBSMunReg;
    private Double valorIBSUFReg;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNotaPropriaIbs() {
    }
}
