/*
 * Carries a flat set of settings as boxed fields, with Lombok generating a getter and setter for
 * each one. There is no logic here: nothing validates, defaults or relates one value to another.
 * Every field therefore starts as null and keeps whatever its setter last received.
 */
package com.fenrevio.touchvomodel.vo.opcoescontabeis.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesContabeis {

    private Long identificador;
    /**
     * Short flags unbox to short when assigned to a primitive, and that throws
     * NullPointerException while the field is still null.
     */
    private Short bloqIntDataBaixaMenorEmissao;
    private Short bloqIntDataBaixaMenorEntEmi;
    private Long contaPrescricaoChequeIdentificador;
    private String contabilizarBorderosCheque;
    private Long empresaIdentificador;
    private Short gerarEncerramentoContabilPorCentroResultado;
    private Long grupoEmpresaIdentificador;
    private Short integrarLancamentoCtb;
    /**
     * This field is a Double, unlike the Short flags around it, so a reader must handle null and
     * also fractional values such as 0.5.
     */
    private Double naoAgruparLancamentoBaixaTitulo;
    private String naoContabilizarBorderosInternos;
    private Integer naoContabilizarTransferecias;
    private String nfceContabilizarControleCaixas;
    private String nfceContabilizarPorCatPessoa;
    private Long opcoesContabeisComProdReqIdentificador;
    private Long opcoesContabeisGerContaPessoaIdentificador;
    private String paramCtbNotaFiltrarCategoria;
    private String paramCtbNotaFiltrarEmp;
    private Long planoChequeTerceirosGerencialIdentificador;
    private Long planoContaAdViagemIdentificador;
    private Long planoContaGerAdViagemIdentificador;
    private Short tipoContabilizacaoApCooperados;
    private Short tipoGeracaoTitulosImpostosRetidos;
    private Short usarContaDeUltimoBorderoParaTitulosDeChequesDevolvidos;
    private Double usarContabilidade;
    /**
     * Lombok's getter returns this same mutable Date object, so changing the returned instance
     * changes the DTO's own state.
     */
    private Date dataCadastro;
}
