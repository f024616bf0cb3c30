/*
 * JPA entity holding one line's CBS figures: rates, reductions, base and values, several paired
 * with a Reg variant. It has lazy links to two ClassificacaoTributariaCbsIbs and two
 * IncidenciaCbsIbs records. ItemNotaFiscalPropria.impostoCBS points here with cascade ALL, so this
 * row is saved and deleted with that item.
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
public class ItemNotaPropriaCbs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCBS;
    private Double aliquotaCBSReg;
    private Double aliquotaDiferimentoCBS;
    /**
     * Two links to the same entity type, told apart only by their join columns. The
     * IncidenciaCbsIbs pair below follows the same pattern.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_CLASS")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClass;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENC_TRIBUTARI_CLASS_REG")
    private ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg;
    /**
     * Stored as text rather than a number, so any flag value it holds must be compared as a
     * string.
     */
    private String infomarManualmente;
    private Double percRedAliquotaCBS;
    /**
     * Only valorCBS defaults to 0.0. Every other figure here starts null on a new instance.
     */
    private Double valorCBS = 0.0;
    private Double aliquotaCredPresumidoCBS;
    private Double aliquotaEfetivaCBS;
    private Double aliquotaEfetivaCBSReg;
    private Double baseCalculoCBS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA")
    private IncidenciaCbsIbs incidenciaTributaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_REG")
    private IncidenciaCbsIbs incidenciaTributariaReg;
    private Double percRedBC;
    private Double valorCBSReg;
    private Double valorCredPresCBS;
    private Double valorDevCBS;
    private Double valorDiferimentoCBS;
    private Double valorEstornoCreditoCbs;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNotaPropriaCbs() {
    }
}
