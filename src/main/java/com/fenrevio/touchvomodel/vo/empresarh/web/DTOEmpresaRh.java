/*
 * Holds a company's HR settings: Short flags, Double percentages and rates, and many Long
 * references to event and type records. Every field is a wrapper or a String, so an unset value is
 * null rather than zero. Readers must null-check before arithmetic, since unboxing null throws
 * NullPointerException.
 */
package com.fenrevio.touchvomodel.vo.empresarh.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEmpresaRh {

    private Long identificador;
    private Short ajustarContaInssProvisao;
    private Double aliquotaPis;
    /**
     * automatizarAdmissao, automatizarAlteracaoCadastral and buscarNumeroRegistro are Strings,
     * while flags such as contabilizarProvisaoCC are Shorts, so code reading them must use each
     * field's own type.
     */
    private String automatizarAdmissao;
    private String automatizarAlteracaoCadastral;
    private String buscarNumeroRegistro;
    private Short contabilizarProvisaoCC;
    private Short contabilizarProvisaoGerencialMensal;
    private Integer diasToleranciaRPA;
    private Long empresaIdentificador;
    private Long eventoBaseFgtsIdentificador;
    private Long eventoBaseFgtsDecimoTerceiroIdentificador;
    private Long eventoBaseInssIdentificador;
    private Long eventoBaseInssDecIdentificador;
    private Long eventoBaseIrrfIdentificador;
    private Long eventoBaseIrrfDecIdentificador;
    private Long eventoBaseIrrfFeriasIdentificador;
    private Long eventoDevolucaoInssFeriasIdentificador;
    private Short gerarLancamentosGerenciais;
    private Double indiceFAP;
    private Long maternidadeDecPagoPrevidenciaIdentificador;
    private Double percAposentadoriaEspecial15anos;
    private Double percAposentadoriaEspecial20anos;
    private Double percAposentadoriaEspecial25Anos;
    private Double percAutonomo;
    private Double percBcFrete;
    private Double percDescontoAvisoIndenizadoCusteio;
    private Double percEmpresa;
    private Double percFrete;
    private Double percRat;
    /**
     * An Integer, so it holds whole numbers only, unlike percSEST and the other Double
     * percentages; a value of 2.5, for example, cannot be stored here.
     */
    private Integer percSENAT;
    private Double percSEST;
    private Double percTerceiros;
    private Short possuiDesoneracao;
    private Double tempoTolerencia;
    private Long tpAddDecIdentificador;
    private Long tpAntecipacaoFeriasIdentificador;
    private Long tpEventoPagDecimoTerceiroIdentificador;
    private Long tpFaltaHorasIdentificador;
    private Long tpFaltasIdentificador;
    private Long tpFgtsIdentificador;
    private Long tpInssIdentificador;
    private Long tpInssDecIdentificador;
    private Long tpInssFeriasIdentificador;
    private Long tpIrrfIdentificador;
    private Long tpIrrfDecIdentificador;
    private Long tpIrrfFeriasIdentificador;
    private Long vrBaseInssAutonomoFreteIdentificador;
    private Long vrBaseIrrfAutonomoFreteIdentificador;

    /**
     * A static nested class with no field pointing back to DTOEmpresaRh. The weekday and feriado
     * fields are Integers, beside the Doubles numeroHoras and percentualHoraExtra.
     */
    @Getter
    @Setter
    public static class DTOHoraExtraHorTrab {

        private Long identificador;
        private Integer domingo;
        private Integer feriado;
        private Double numeroHoras;
        private Double percentualHoraExtra;
        private Integer quarta;
        private Integer quinta;
        private Integer sabado;
        private Integer segunda;
        private Integer sexta;
        private Integer terca;
    }
}
