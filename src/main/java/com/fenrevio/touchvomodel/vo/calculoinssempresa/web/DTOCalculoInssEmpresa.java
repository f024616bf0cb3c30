/*
 * Flat holder of one calculation result: dozens of nullable Double bases, percentages and values,
 * plus Long ids, a period Date and a list of nested link rows. Lombok generates every getter and
 * setter. No field is derived from another here, so totals such as valorTotalInssEmpresa hold
 * whatever the producer set and are not recomputed from the bases and percentages.
 */
package com.fenrevio.touchvomodel.vo.calculoinssempresa.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCalculoInssEmpresa {

    private Long identificador;
    /**
     * Every amount and percentage is a boxed Double. Null means the value was never set, and
     * arithmetic is binary floating point: 0.1 + 0.2 gives 0.30000000000000004, not 0.3. Round
     * before comparing or displaying.
     */
    private Double baseAposentadoriaEspecial;
    private Double baseAposentadoriaEspecial15;
    private Double baseAposentadoriaEspecial20;
    private Double baseAutonomoFreteEmpresa;
    private Double baseCalcAutonomo;
    private Double baseCalcAutonomoFrete;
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
    private Double serviceCooperativa;
    private Double somaValoresIncidInss;
    private Double valorAposentadoriaEspecial;
    private Double valorAposentadoriaEspecial15;
    private Double valorAposentadoriaEspecial20;
    private Double valorOutrasDesoneracoes;
    private Double valorRetencaoObra;
    private Double valorTotalInssEmpresa;
    private Double valorTotalInssFunc;
    private Double valorTotalRat;
    private Double vlrAutonomoFreteEmpresa;
    private Double vlrContribuinteIndividual;
    private Double vlrSalarioFamilia;
    private Double vlrTerceiros;
    private Double vlrTotalAutonomo;
    private Double vlrTotalAutonomoFrete;
    private Double vlrTotalSescSenac;
    private Double aliqFreteEmpresa;
    private Double baseRat;
    private Double gps;
    private Double percAutonomo;
    private Double percAutonomoFrete;
    private Double percDesoneracao;
    /**
     * Unlike the other percentages this one is an Integer, so a fractional rate such as 2.5 cannot
     * be held.
     */
    private Integer percSestSenac;
    private Long empresaIdentificador;
    /**
     * java.util.Date is mutable, and the Lombok getter and setter pass the same instance through,
     * so changing the returned Date changes this object's period.
     */
    private Date periodoFolha;
    private Long tipoCalculoIdentificador;
    private Double valorFunruralFisica;
    private Double valorFunruralJuridica;
    private Double valorFunruralFisicaOE;
    private Double valorFunruralJuridicaOE;
    /**
     * Starts as an empty ArrayList, so a new instance can be appended to without a null check; a
     * setter call can still replace it with null.
     */
    private List<DTOCalculoInssEmpresa.DTOCalculoInssAberturaPeriodo> aberturasPeriodo = new ArrayList<>();

    /**
     * Link row joining this calculation to one period opening, by ids only.
     */
    @Getter
    @Setter
    public static class DTOCalculoInssAberturaPeriodo {

        private Long identificador;
        private Long aberturaPeriodoIdentificador;
        /**
         * Holds the parent calculation's id as its own value; nothing here copies the enclosing
         * object's identificador into it, so whoever fills the rows must keep the two equal.
         */
        private Long calculoInssIdentificador;
    }
}
