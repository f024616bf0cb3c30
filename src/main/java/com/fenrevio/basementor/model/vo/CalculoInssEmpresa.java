/*
 * Persists a CalculoInssEmpresa record for one Empresa, periodoFolha and TipoCalculo. The record
 * holds many Double columns of bases, percentages and values, plus the period links it owns
 * through aberturasPeriodo. Nothing here computes these figures, so each value is stored exactly
 * as a caller set it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class CalculoInssEmpresa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side, because CalculoInssAberturaPeriodo.calculoInss holds the key. Each element
     * added here needs that field pointing back to this record. Removing an element from the list
     * deletes its row, and saving or deleting this record does the same to every element.
     */
    @OneToMany(mappedBy = "calculoInss", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CalculoInssAberturaPeriodo> aberturasPeriodo = new ArrayList<>();
    private Double baseAposentadoriaEspecial;
    private Double baseAposentadoriaEspecial15;
    private Double baseAposentadoriaEspecial20;
    private Double baseAutonomoFreteEmpresa;
    private Double baseCalcAutonomo;
    private Double baseCalcAutonomoFrete;
    /**
     * The column name is fixed here, so renaming the field keeps the mapping to
     * BASE_CALC_INSS_CONTRIB_INDIVIDU.
     */
    @Column(name = "BASE_CALC_INSS_CONTRIB_INDIVIDU")
    private Double baseCalcInssContribuinteIndividual;
    private Double baseCalculoInssFunc;
    private Double baseTerceiros;
    private Double percAposentadoriaEspecial;
    private Double percAposentadoriaEspecial15;
    private Double percAposentadoriaEspecial20;
    private Double percEmpresa;
    private Double percRat;
    private Double percTerceiros;
    private Double salarioMaternidade;
    private Double salarioMaternindadeDec;
    /**
     * Starts at 0.0 on a new instance, as do valorOutrasDesoneracoes, valorRetencaoObra,
     * vlrAutonomoFreteEmpresa and vlrTotalSescSenac. The other Double fields start null until set.
     * A loaded row overwrites any of them with what is stored, which may be null.
     */
    private Double serviceCooperativa = 0.0;
    private Double somaValoresIncidInss;
    private Double valorAposentadoriaEspecial;
    private Double valorAposentadoriaEspecial15;
    private Double valorAposentadoriaEspecial20;
    private Double valorOutrasDesoneracoes = 0.0;
    private Double valorRetencaoObra = 0.0;
    private Double valorTotalInssEmpresa;
    private Double valorTotalInssFunc;
    private Double valorTotalRat;
    private Double vlrAutonomoFreteEmpresa = 0.0;
    private Double vlrContribuinteIndividual;
    private Double vlrSalarioFamilia;
    private Double vlrAtestados;
    private Double vlrTerceiros;
    private Double vlrTotalAutonomo;
    private Double vlrTotalAutonomoFrete;
    private Double vlrTotalSescSenac = 0.0;
    private Double aliqFreteEmpresa;
    private Double baseRat;
    private Double gps;
    private Double percAutonomo;
    private Double percAutonomoFrete;
    private Double percDesoneracao;
    /**
     * Declared as Integer, unlike the Double percentages, so it holds whole numbers only.
     */
    private Integer percSestSenac;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date periodoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculo tipoCalculo;
    private Double valorFunruralFisica;
    private Double valorFunruralJuridica;
    private Double valorFunruralFisicaOE;
    private Double valorFunruralJuridicaOE;

    public CalculoInssEmpresa() {
    }
}
