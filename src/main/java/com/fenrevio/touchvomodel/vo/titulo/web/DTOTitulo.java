/*
 * Carries one financial title as a Lombok bean. It holds amounts and percentages for interest,
 * fines, discounts and fees, its dates, the person, company and account plan, and many Long
 * identifiers of related records such as orders, contracts and renegotiations. Three child lists
 * (representatives, value types and PIS/COFINS rows) start as empty ArrayLists, and each child
 * points back through tituloIdentificador. DTORps holds a list of these objects, so a title can
 * travel inside its RPS.
 */
package com.fenrevio.touchvomodel.vo.titulo.web;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;
import com.fenrevio.touchvomodel.vo.lancamentoctbgerencial.web.DTOLancamentoCtbGerencial;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTitulo implements DTOObjectInterface {

    private String historicoSugerido;
    private Long identificador;
    /**
     * Null by default, unlike the three child lists at the end of the class, so readers must check
     * it before iterating.
     */
    private List<DTOLancamentoCtbGerencial> lancCtbGerencial;
    /**
     * valor, valorSaldo and the embedded interest, fine, discount and bank-expense amounts are
     * stored side by side; no method here keeps valorSaldo consistent with them.
     */
    private Double valor;
    private Long adiantamentoViagemIdentificador;
    private Long adiantamentoViagemFechamentoIdentificador;
    private Short antecipado;
    private Long apuracaoLocacaoContratoIdentificador;
    private Long apuracaoTitulosCartaoDebCredIdentificador;
    private Long carteiraCobrancaIdentificador;
    private Long classificacaoPessoaIdentificador;
    private Long compensacaoChequeTerceirosIdentificador;
    private Long configuracaoCnabIdentificador;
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
     * A boxed Short here, while DTOTituloRes exposes pagRec as a String, so copying between the
     * two needs a conversion.
     */
    private Short pagRec;
    private Long pedidoComercioIdentificador;
    private Double percDescontoMes;
    /**
     * Monthly interest, monthly discount and fine are percentages; vrJurosDia is stored separately
     * and is not derived from percJurosMes.
     */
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
    private Double valorAdicional;
    private Double valorDescontosEmbutido;
    private Double valorDespBancPaga;
    private Double valorDespesaBancariaEmbutida;
    private Double valorJurosEmbutido;
    private Double valorMultaEmbutida;
    /**
     * Stored apart from valor; this class does no currency conversion with
     * cotacaoMoedaIdentificador.
     */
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
    /**
     * Starts empty. The Lombok setter replaces the whole list, so code that only adds entries
     * should add them to the list it gets back from the getter.
     */
    private List<DTOTitulo.DTOTituloRepresentante> representantes = new ArrayList<>();
    private List<DTOTitulo.DTOTipoValoresTitulosTitulos> tipoValoresTitulosTitulos = new ArrayList<>();
    private List<DTOTitulo.DTOTituloPisCofins> tituloPisCofins = new ArrayList<>();

    /**
     * Has the same fields as the top-level DTOTituloRepresentante but is a distinct type, so a
     * list of one cannot be assigned to the other without copying.
     */
    @Getter
    @Setter
    public static class DTOTituloRepresentante {

        private Long identificador;
        private Long representanteIdentificador;
        private Double vrBCComissao;
        private Double percComissao;
        private Long tituloIdentificador;
    }

    /**
     * Has the same fields as the top-level DTOTipoValoresTitulosTitulos, including the Double
     * valor, yet is a separate type.
     */
    @Getter
    @Setter
    public static class DTOTipoValoresTitulosTitulos {

        private Long identificador;
        private Long tipoValoresTitulosIdentificador;
        private Double valor;
        private Long tituloIdentificador;
    }

    /**
     * One PIS/COFINS breakdown row keyed by CFOP, NCM, document model and incidence. It holds
     * rates, bases and amounts for PIS, COFINS, CSLL and Lei10833, plus ICMS, ICMS-ST and IPI
     * amounts.
     */
    @Getter
    @Setter
    public static class DTOTituloPisCofins {

        private Long identificador;
        private Double aliquotaCofins;
        private Double aliquotaPis;
        private Long cfopIdentificador;
        private Long incidenciaPisCofinsIdentificador;
        private Long modeloDocFiscalIdentificador;
        private Long ncmIdentificador;
        private Double valorBCCofins;
        private Double valorBCCsll;
        private Double valorBCLei10833;
        private Double valorBCPis;
        private Double valorCofins;
        private Double valorCsll;
        private Double valorIcms;
        private Double valorIcmsST;
        private Double valorIpi;
        private Double valorLei10833;
        private Double valorPis;
        private Double valorProduto;
        private Long tituloIdentificador;
    }
}
