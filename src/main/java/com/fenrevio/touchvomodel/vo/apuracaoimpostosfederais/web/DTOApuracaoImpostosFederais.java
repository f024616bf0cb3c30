/*
 * Holds one set of federal tax totals as independent Double fields, plus a list of nested
 * DTOItensReinf2010 rows, all exposed through Lombok getters and setters. No field is computed
 * from another here, so every total, such as totalInssFuncionario, must be filled by the code that
 * builds the object.
 */
package com.fenrevio.touchvomodel.vo.apuracaoimpostosfederais.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOApuracaoImpostosFederais {

    private Double fgtsMensal;
    private Double fgtsRescisorio;
    private Double irrfRescisorio13;
    private Double irrfRescisorioSalario;
    private Double irrfSobreFerias;
    private Double irrfSobreFolha;
    private Double irrfTerceiros;
    /**
     * Not initialised, so it stays null until set; check for null before iterating.
     */
    private List<DTOApuracaoImpostosFederais.DTOItensReinf2010> itensReinf2010;
    private Double pisSobreFolha;
    private Double totalAgregadoReinf;
    private Double totalAposentadoriaEspecial;
    private Double totalAposentadoriaEspecial15;
    private Double totalAposentadoriaEspecial20;
    private Double totalCofins;
    private Double totalCsll;
    private Double totalFunruralFisica;
    private Double totalFunruralFisicaOE;
    private Double totalFunruralJuridica;
    private Double totalFunruralJuridicaOE;
    private Double totalInssFrete;
    private Double totalInssFreteEmpresa;
    private Double totalInssFuncionario;
    private Double totalInssFuncionarioEmpresa;
    private Double totalInssIndividual;
    private Double totalInssIndividualEmpresa;
    private Double totalInssTerceiros;
    private Double totalIrpj;
    private Double totalPis;
    private Double totalRat;
    private Double totalSalarioFamilia;
    private Double totalSalarioMaternidade;
    private Double totalSestSenac;

    public DTOApuracaoImpostosFederais() {
    }

    @Getter
    @Setter
    public static class DTOItensReinf2010 {

        /**
         * Both fields are typed Object, so a reader must cast or inspect the runtime type before
         * using them.
         */
        private Object cnpjTerceiros2010;
        private Object totalInssLei9711;

        public DTOItensReinf2010() {
        }
    }
}
