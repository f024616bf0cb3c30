/*
 * JPA entity linking a PeriodoAqFeriasColab and a PeriodoFerias with a CentroCusto, gozo dates and
 * Double amounts. It has two child lists. ItemMovimentoFerias rows point back through their ferias
 * field, and RubricasFerias rows through their feriasColaborador field. Each child owns its
 * foreign key, and cascade ALL with orphan removal saves and deletes children with this row.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FeriasColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    /**
     * TemporalType.DATE keeps only the calendar day. Any time of day set on the gozo dates is lost
     * after a save and reload.
     */
    @Temporal(TemporalType.DATE)
    private Date dataGozoFinal;
    @Temporal(TemporalType.DATE)
    private Date dataGozoInicial;
    private Date dataPagamento;
    private Integer diasGozoFerias;
    /**
     * The two lists use different mappedBy names. Each must match the field on its child class
     * exactly, or mapping fails when the persistence unit starts.
     */
    @OneToMany(mappedBy = "ferias", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemMovimentoFerias> itemMovimentoFerias = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_AQ_FERIAS_COLAB")
    private PeriodoAqFeriasColab periodoAqFeriasColab;
    @OneToMany(mappedBy = "feriasColaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RubricasFerias> rubricasFerias = new ArrayList<>();
    /**
     * These amounts start null on a new instance. Unboxing one before it is set throws
     * NullPointerException.
     */
    private Double vlrLiquidoAddDec;
    private Double vrInssFerias;
    private Double vrIrrfFerias;
    private Double vrLiquidoFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_FERIAS")
    private PeriodoFerias periodoFerias;
    private Double bcInssFerias;
}
