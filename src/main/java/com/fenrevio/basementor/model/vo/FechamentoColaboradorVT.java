/*
 * Stores one employee's line in a FechamentoBeneficioVT closing: day counts, daily quantity and
 * rate, credit and total values, each paired with a Recalc copy, plus discount days, card balance,
 * a difference value and flags. It holds the key back to the closing and owns its
 * LinhaTransporteFechamento rows; the class computes none of these values.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FechamentoColaboradorVT implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * Each of the six base values has a matching Recalc Double; both are stored side by side and
     * nothing here keeps them in step.
     */
    private Double diasCompetencia;
    private Double diasCompetenciaRecalc;
    /**
     * LinhaTransporteFechamento.fechamento owns this link; lines added without it set are saved
     * unlinked, and removed lines are deleted.
     */
    @OneToMany(mappedBy = "fechamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LinhaTransporteFechamento> linhas = new ArrayList<>();
    private String observacoes;
    /**
     * The Short flags and descontar text have no defaults; their values are not defined in this
     * class.
     */
    private Short possuiValorFixo;
    private Double quantidadeDiaria;
    private Double quantidadeDiariaRecalc;
    private Double quantidadeDias;
    private Double quantidadeDiasRecalc;
    private Double totalCredito;
    private Double totalCreditoRecalc;
    private Double valorPorDia;
    private Double valorPorDiaRecalc;
    private Double valorTotal;
    private Double valorTotalRecalc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private String descontar;
    private Short detecDifRecalc;
    private Double diasAviso;
    private Double diasDescontoAfastamento;
    private Double diasDescontoFerias;
    private Double diasDescontoPonto;
    /**
     * Must reference the parent, since FechamentoBeneficioVT.fechamentos does not write
     * ID_FECHAMENTO_BENEFICIO_VT.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_BENEFICIO_VT")
    private FechamentoBeneficioVT fechamentoBeneficioVT;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCAL")
    private LocalTrabalhoColaboradorCidade local;
    private Double saldoCartao;
    private Double valorDiferenca;

    /**
     * No-argument constructor required by JPA.
     */
    public FechamentoColaboradorVT() {
    }
}
