/*
 * Models titles offered for release: DTOItemLiberacaoTitulo wraps exactly one DTOTitulo, and
 * DTOTitulo is a flat record of a title's amounts, dates, rates and Long links to the documents it
 * can come from. The wrapper has no no-argument constructor, so it can only be built with a title
 * in hand, and any tool that needs a default constructor cannot create it. Both classes expose
 * only Lombok getters and setters and check nothing across fields.
 */
package com.fenrevio.touchvomodel.vo.liberacaotitulo;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

/**
 * Release of titles for payment.
 */
public class DTOLiberacaoTitulos {

    /**
     * A title offered for release.
     */
    @Getter
    @Setter
    public static class DTOItemLiberacaoTitulo {

        /**
         * The constructor stores the title as given, so a change made through getTitulo() is seen
         * by every holder of the same DTOTitulo.
         */
        private DTOTitulo titulo;

        /**
         * Accepts null: nothing checks titulo, so getTitulo() can return null.
         */
        public DTOItemLiberacaoTitulo(DTOTitulo titulo) {
            this.titulo = titulo;
        }
    }

    /**
     * A title not released yet.
     */
    @Getter
    @Setter
    public static class DTOTitulo {

        /**
         * Each Identificador field is a nullable Long key, so an unset link reads as null, not
         * zero.
         */
        private Long identificador;
        private Long adiantamentoViagemIdentificador;
        private Long adiantamentoViagemFechamentoIdentificador;
        private Short antecipado;
        private Long apuracaoLocacaoContratoIdentificador;
        private Long apuracaoTitulosCartaoDebCredIdentificador;
        private Long carteiraCobrancaIdentificador;
        private Long classificacaoPessoaIdentificador;
        private Long compensacaoChequeTerceirosIdentificador;
        private Long configuracaoCnabIdentificador;
        /**
         * contabilizar is a Double, not a Boolean or Short flag.
         */
        private Double contabilizar;
        private Long contratoLocacaoIdentificador;
        private Long cotacaoMoedaIdentificador;
        private Long cteIdentificador;
        private Date dataAplicacaoMulta;
        private Date dataCadastro;
        private Date dataCompetencia;
        private Date dataEmissao;
        private Date dataEntradaSaida;
        private Date dataInicioJuros;
        /**
         * dataVencimento and dataVencimentoBase are separate fields; nothing here keeps them equal
         * or in order.
         */
        private Date dataVencimento;
        private Date dataVencimentoBase;
        private Double descontoFinanceiro;
        private Long devolucaoPedComercioIdentificador;
        private Long devolucaoVendasIdentificador;
        private Long empresaIdentificador;
        private Long faturaCteIdentificador;
        private Long faturaTitulosIdentificador;
        private Long geracaoOutrosTitulosFolhaIdentificador;
        private Long geracaoTitulosIdentificador;
        private Long infPagamentoNfPropriaIdentificador;
        private Long infPagamentoNfTerceirosIdentificador;
        private Long infPagamentoPedidoIdentificador;
        private Long itemDistribuicaoSobraCooperadoIdentificador;
        private Long lancContAdicDocFinancIdentificador;
        private Long lancamentoCooperadoIdentificador;
        private Long loteAdLancamentosIdentificador;
        private Long loteLancamentoCooperadoIdentificador;
        private Long meioPagamentoIdentificador;
        private Long nfcePagamentoIdentificador;
        private Long notaContratoLocacaoIdentificador;
        private Short numParcTituloEstnota;
        private Short numeroParcelas;
        private String observacao;
        private Long ordemCompraIdentificador;
        /**
         * pagRec, provisao and tipoPessoa are Short codes whose allowed values this class does not
         * define.
         */
        private Short pagRec;
        private Long pedidoComercioIdentificador;
        private Double percDescontoMes;
        private Double percJurosMes;
        private Double percMulta;
        private Long pessoaIdentificador;
        private Long planoContaIdentificador;
        private Short provisao;
        private Long renegociacaoTitulosIdentificador;
        private Long retornoCnabCobrancaIdentificador;
        private Long rpsIdentificador;
        private String serialForSinc;
        private Long tipoDocIdentificador;
        private Long titulosFolhaIdentificador;
        /**
         * valor and valorSaldo are independent Doubles: the balance is not recomputed here when
         * amounts change, and arithmetic on them can round.
         */
        private Double valor;
        private Double valorAdicional;
        /**
         * The embedded discount, expense, interest and fine amounts are stored as given; no total
         * is derived from them in this class.
         */
        private Double valorDescontosEmbutido;
        private Double valorDespBancPaga;
        private Double valorDespesaBancariaEmbutida;
        private Double valorJurosEmbutido;
        private Double valorMultaEmbutida;
        private Double valorOutraMoeda;
        private Double valorSaldo;
        private Double valorTaxaCartao;
        private Double vrAbatimento;
        private Double vrIofPago;
        private Double vrJurosDia;
        private Long cartCobrancaDestinoIdentificador;
        private String codigoAuxiliar;
        private String codigoDeBarras;
        private Date dataLimiteDesconto;
        private String linhaDigitavel;
        private String nrDocOrigemManual;
        private Short tipoPessoa;
        private Double vrDescontoCondicional;
    }
}
