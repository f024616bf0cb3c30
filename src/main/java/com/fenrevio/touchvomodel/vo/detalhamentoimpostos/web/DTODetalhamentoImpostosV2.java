/*
 * Holds the tax detail of a company and period: Long references to related records, Double totals
 * and two child lists, impostos and repassesTerceiros. Each child points back through
 * detalhamentoImpostosIdentificador, a plain field that nothing here keeps equal to the parent's
 * identificador, so code that builds the tree must set it on every child. No total is computed in
 * this class; for example, totalApuradoLiquido is not derived from totalApurado and totalDeducoes.
 */
package com.fenrevio.touchvomodel.vo.detalhamentoimpostos.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODetalhamentoImpostosV2 {

    private Long identificador;
    private Long contOutEntidFundIdentificador;
    private Long contPrevPatrIdentificador;
    private Long contPrevSegIdentificador;
    private Long empresaIdentificador;
    /**
     * Null until set, unlike repassesTerceiros, so check it before iterating.
     */
    private List<DTODetalhamentoImpostosV2.DTODetalhamentoImpostosImp> impostos;
    private Date periodo;
    private Long pessoaIdentificador;
    private Long qualificacaoPjIdentificador;
    private Long regimePisCofinsIdentificador;
    private String registroCRC;
    private Double totalAgregadoReinf;
    private Double totalPisSobreFolha;
    private Long totalizadoresFgtsIdentificador;
    private Long totalizadoresIrrfIdentificador;
    private Long tributacaoLucroIdentificador;
    private Long ufExpedicaoCrcIdentificador;
    private Long variacoesMonetariasIdentificador;
    private Double totalApurado;
    private Double totalApuradoLiquido;
    private Double totalCpsOutrasEntidades;
    private Double totalCpsPatronal;
    private Double totalCpsPrevSeg;
    private Double totalDeducoes;
    private Double totalFgts;
    private Double totalIrrf;
    /**
     * Starts empty, and the getter hands back this same list, so callers can append without a null
     * check.
     */
    private List<DTODetalhamentoImpostosV2.DTODetalhamentoImpostosRepasses> repassesTerceiros = new ArrayList<>();

    @Getter
    @Setter
    public static class DTODetalhamentoImpostosImp {

        private Long identificador;
        private String cnpj;
        private Long codigoReceitaIdentificador;
        private Double debito;
        private Double saldoPagar;
        /**
         * A Short code; no range is checked here.
         */
        private Short tipoImposto;
        private Double valorSuspenso;
        private Long detalhamentoImpostosIdentificador;
    }

    @Getter
    @Setter
    public static class DTODetalhamentoImpostosRepasses {

        private Long identificador;
        private Long beneficiarioRepasseIdentificador;
        private Long detalhamentoImpostosIdentificador;
        private Long tipoCalculoIdentificador;
        private Double valor;
    }
}
