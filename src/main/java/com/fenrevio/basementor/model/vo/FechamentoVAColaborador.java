/*
 * JPA entity holding one row per Colaborador inside a FechamentoBeneficioVA. It links lazily to
 * the Colaborador, its CentroCusto, a Fornecedor given as fornecedorTicket and a
 * LocalTrabalhoColaboradorCidade, and stores Double amounts and Short flags. Most amounts come in
 * pairs: a base field and one suffixed Recalc. Code that changes one field of a pair must decide
 * whether its partner follows. The class has no logic; callers set every value through the Lombok
 * setters.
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
public class FechamentoVAColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A lazy to-one link loads its target only on first read through the getter. That read needs
     * an open persistence context, and reading after the session closes fails.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * Double fields here start null, not zero. Unboxing one in arithmetic before it is set throws
     * NullPointerException.
     */
    private Double diasCompetencia;
    private Double diasCompetenciaRecalc;
    private Short informarValoresManuais;
    private Double percDescontoVA;
    private Double percDescontoVARecalc;
    private Double quantidadeValesPeriodo;
    private Double quantidadeValesPeriodoRecalc;
    private Short tipoTicket;
    private Double valorCesta;
    private Double valorCestaRecalc;
    private Double valorDescontoFolha;
    private Double valorDescontoFolhaRecalc;
    private Double valorDescontoVA;
    private Double valorDescontoVARecalc;
    private Double valorDiferenca;
    private Double valorDiferencaRecalc;
    private Double valorSomarArquivo;
    private Double valorSomarArquivoRecalc;
    private Double valorTotal;
    private Double valorTotalRecalc;
    private Double valorVale;
    private Double valorValeRecalc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Short descontarFolha;
    private Short detecDifRecalc;
    private Double diasAviso;
    private Double diasDescontoAfastamento;
    private Double diasDescontoFerias;
    private Double diasDescontoPonto;
    /**
     * Owning side of the link to the closing header. ID_FECHAMENTO_VA in this row's table is the
     * only thing tying the row to its FechamentoBeneficioVA.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_VA")
    private FechamentoBeneficioVA fechamentoVA;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR_TICKET")
    private Fornecedor fornecedorTicket;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCAL")
    private LocalTrabalhoColaboradorCidade local;
    private Short somarCesta;

    /**
     * No-argument constructor that JPA uses to build the entity when loading rows.
     */
    public FechamentoVAColaborador() {
    }
}
