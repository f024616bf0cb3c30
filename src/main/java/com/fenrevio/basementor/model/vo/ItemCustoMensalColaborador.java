/*
 * Stores monthly cost figures for one Colaborador under a CentroCusto: employer charges,
 * provisions, notice and penalty amounts, and totals, all as nullable Doubles. Nothing in the
 * class computes vlrCustoMensal or totalCustoColaborador from the other fields. They are persisted
 * exactly as set.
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
public class ItemCustoMensalColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double inssEmpresa;
    private Double provisaoDec;
    private Double provisaoFerias;
    private Double vlrAvisoIndenizado;
    private Double vlrCustoMensal;
    private Double vlrFgts;
    private Double vlrInssTerceiros;
    private Double vlrMultaRecisao;
    /**
     * Both references are lazy with no cascade, so the referenced rows must exist before this row
     * is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Double totalCustoColaborador;

    public ItemCustoMensalColaborador() {
    }
}
