/*
 * Maps one Titulo row through JPA. It holds a sequence-generated id, many lazily loaded
 * many-to-one links to the records the title can come from or be settled through, dates, rates and
 * Double amounts, and child lists that are saved and deleted along with it. Lombok writes a getter
 * and setter for every field. The child lists that use mappedBy are owned by each child's titulo
 * field, so a child added to one of those lists must also point back to this title, or the link is
 * never stored.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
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
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Titulo implements InterfaceVO {

    /**
     * Drawn from a database sequence on the first persist and stored in column ID_TITULO; it stays
     * null on a new object until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_TITULO")
    private Long identificador;
    /**
     * Like each many-to-one link below, it loads on first access, which needs an open persistence
     * context, and it may be null because none of them sets optional to false.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM")
    private AdiantamentoViagem adiantamentoViagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADIANTAMEN_VIAGEM_FECHAMENTO")
    private FechamentoAdiantamentoViagem adiantamentoViagemFechamento;
    private Short antecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACAO_LOCACAO_CONTRATO")
    private ApuracaoLocacaoContrato apuracaoLocacaoContrato;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACA_TITS_CARTAO_DEB_CRED")
    private ApuracaoTitulosCartaoDebCred apuracaoTitulosCartaoDebCred;
    /**
     * Owned by BoletoTitulo.titulo. Because of orphanRemoval, taking a boleto out of the list
     * deletes its row, and every persist, merge or remove of the title carries on to all entries;
     * the list starts empty, never null.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BoletoTitulo> boletoTitulo = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPENSACAO_CHEQUE_TERCEIROS")
    private CompensacaoChequeTerceiros compensacaoChequeTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CNAB")
    private ConfiguracaoCnab configuracaoCnab;
    private Double contabilizar;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTRATO_LOCACAO")
    private ContratoLocacao contratoLocacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    private CotacaoMoeda cotacaoMoeda;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    private Date dataAplicacaoMulta;
    private Date dataCadastro;
    private Date dataCompetencia;
    private Date dataEmissao;
    private Date dataEntradaSaida;
    private Date dataInicioJuros;
    private Date dataVencimento;
    private Date dataVencimentoBase;
    /**
     * Starts at 0.0 on a new object, while the other amounts start null until set.
     */
    private Double descontoFinanceiro = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEVOLUCAO_PED_COMERCIO")
    private DevolucaoPedComercio devolucaoPedComercio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEVOLUCAO_VENDAS")
    private DevolucaoVendas devolucaoVendas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FATURA_CTE")
    private FaturaCte faturaCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FATURA_TITULOS")
    private FaturaTitulos faturaTitulos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA")
    private ItemOutrosTitulosFolha geracaoOutrosTitulosFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_TITULOS")
    private GeracaoTitulos geracaoTitulos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_PAGAMENTO_NF_PROPRIA")
    private InfPagamentoNfPropria infPagamentoNfPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_PAGAMENTO_NF_TERCEIROS")
    private InfPagamentoNfTerceiros infPagamentoNfTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_PAGAMENTO_PEDIDO")
    private InfPagamentoPedido infPagamentoPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IT_DISTRIBUI_SOBRA_COOPERADO")
    private ItemDistribuicaoSobraCooperado itemDistribuicaoSobraCooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANC_CONT_ADIC_DOC_FINANC")
    private LancContAdicDocFinanceiro lancContAdicDocFinanc;
    /**
     * Unidirectional, with no mappedBy, so the title side writes the ID_TITULO_LANC_CTB_GERENCIAL
     * foreign key in the LancamentoCtbGerencial table; an entry taken out of the list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_TITULO_LANC_CTB_GERENCIAL")
    private List<LancamentoCtbGerencial> lancCtbGerencial = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANCAMENTO_COOPERADO")
    private LancamentoEventoCooperado lancamentoCooperado;
    /**
     * Owned by LogCobrancaTitulos.titulo; it follows the same cascade and orphan rules as
     * boletoTitulo.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogCobrancaTitulos> logCobrancaTitulos = new ArrayList<>();
    /**
     * Owned by LogTituloCnab.titulo; it follows the same cascade and orphan rules as boletoTitulo.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogTituloCnab> logTituloCnab = new ArrayList<>();
    /**
     * Unlike the other many-to-one links, this one cascades every operation: persisting the title
     * also persists a new LoteContabil set here, and removing the title also removes that
     * LoteContabil.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_AD_LANCAMENTOS")
    private LoteContabil loteAdLancamentos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_LANCAMENTO_COOPERADO")
    private LoteLancamentoCooperado loteLancamentoCooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_PAGAMENTO")
    private NFCePagamento nfcePagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_CONTRATO_LOCACAO")
    private NotaContratoLocacao notaContratoLocacao;
    private Short numParcTituloEstnota;
    private Short numeroParcelas;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_COMPRA")
    private OrdemCompra ordemCompra;
    private Short pagRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO_COMERCIO")
    private PedidoComercio pedidoComercio;
    private Double percDescontoMes;
    private Double percJurosMes;
    private Double percMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Short provisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RENEGOCIACAO_TITULOS")
    private RenegociacaoTitulos renegociacaoTitulos;
    /**
     * Owned by TituloRepresentante.titulo, so set that field on each entry added here; it follows
     * the same cascade and orphan rules as boletoTitulo.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TituloRepresentante> representantes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RETORNO_CNAB_COBRANCA")
    private RetornoCnabCobranca retornoCnabCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RPS")
    private Rps rps;
    private String serialForSinc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DOC")
    private TipoDoc tipoDoc;
    /**
     * Owned by TipoValoresTitulosTitulos.titulo; it follows the same cascade and orphan rules as
     * boletoTitulo.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TipoValoresTitulosTitulos> tipoValoresTitulosTitulos = new ArrayList<>();
    /**
     * Owned by TituloPisCofins.titulo, so each entry's titulo must be set for the row to link
     * here; it follows the same cascade and orphan rules as boletoTitulo.
     */
    @OneToMany(mappedBy = "titulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TituloPisCofins> tituloPisCofins = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULOS_FOLHA")
    private GeracaoTitulosFolhaPagamento titulosFolha;
    // An exact decimal column: the advance balance query of DaoSaldoTitulosImpl reads
    // valor less the advance settlements as BigDecimal.
    @Column(columnDefinition = "NUMERIC(18, 2)")
    private Double valor;
    private Double valorAdicional;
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
    /**
     * A second, separate link to CarteiraCobranca in its own column, independent of
     * carteiraCobranca.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CART_COBRANCA_DESTINO")
    private CarteiraCobranca cartCobrancaDestino;
    private String codigoAuxiliar;
    private String codigoDeBarras;
    private Date dataLimiteDesconto;
    private String linhaDigitavel;
    /**
     * Transient, so JPA neither loads nor stores it; it is null until code sets it.
     */
    @Transient
    private Set movimentoTitulos;
    private String nrDocOrigemManual;
    private Short tipoPessoa;
    private Double vrDescontoCondicional;

    /**
     * JPA needs this no-argument constructor to build the object when it loads a row.
     */
    public Titulo() {
    }

    /**
     * The title's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Before the first persist identificador is null, and String.valueOf then returns the text
        // "null".
        return String.valueOf(identificador);
    }
}
