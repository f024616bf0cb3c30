/*
 * Holds a flat record of boxed fields with Lombok accessors and no behavior. Flag-like fields mix
 * Short, Integer, Double and String types, so each must be read by its own type, with null handled
 * before unboxing.
 */
package com.fenrevio.touchvomodel.vo.opcoesfinanceiras.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesFinanceiras {

    private Long identificador;
    private Long carteiraCobrancaIdentificador;
    private Long carteiraCobrancaDestinoIdentificador;
    private Long carteiraCobrancaTitPagIdentificador;
    private Long classificacaoClientesIdentificador;
    /**
     * Short; unboxing it to short throws NullPointerException while it is still null.
     */
    private Short descontarIcmsDesoneradoComissao;
    /**
     * A count held as Integer, so null means it was never set, as distinct from 0.
     */
    private Integer diasToleranciaAnaliseCredito;
    /**
     * Free text; no email format or list separator is checked here.
     */
    private String emailCopia;
    private Long empresaIdentificador;
    private String enviarCopiaEmail;
    private Short gerarLogCnabAtBoleto;
    private Short gerarTitChequeDev;
    /**
     * Double, unlike the Short flags beside it; compare it as a Double.
     */
    private Double gerarTitulosEventosFolha;
    private Double incluirChequeAnCred;
    private String incluirPedAbertoAnCred;
    private String incluirValoresAcessoriosBCComissaoTitulo;
    private String incluirValoresDescontosBCComissaoTitulo;
    private Double liberarBaixasCartao;
    private Long meioPagamentoIdentificador;
    private Long meioPagamentoChequeDevIdentificador;
    private Long meioPagamentoTituloRetidoIdentificador;
    private Long modeloEmailEnvioMassaIdentificador;
    /**
     * The three percentage fields are Doubles stored as given, with no range check or rounding in
     * this class.
     */
    private Double percDescMes;
    private Double percJurosMes;
    private Double percMulta;
    private Short permitirVendaComDebito;
    private Long servidorEmailEnvioMassaIdentificador;
    private Short tipoAnaliseCreditoCliente;
    private Integer tipoAtualizacaoBoleto;
    private Long tipoDocFinanceiroIdentificador;
    private Long tipoDocFinanceiroFolhaPagamentoIdentificador;
    private Double toleranciaValorMovimentoFinanceiro;
    private Double valorDespesaBancaria;
    /**
     * The verificaLimite fields are mostly Integer, but verificaLimitePedido is Double, so these
     * fields cannot be read by one shared code path without handling that difference.
     */
    private Integer verificaLimiteCotacaoVendas;
    private Integer verificaLimiteCte;
    private Integer verificaLimiteExpedicao;
    private Integer verificaLimiteLibPed;
    private Integer verificaLimiteNFPropria;
    private Double verificaLimitePedido;
    private Integer verificaLimitePlanProd;
    private Integer verificaLimitePreVenda;
    private Integer verificaLimiteSaida;
    private Integer verificaLimiteSitPed;
    /**
     * The mutable Date is shared by reference through the Lombok accessors.
     */
    private Date dataCadastro;
}
