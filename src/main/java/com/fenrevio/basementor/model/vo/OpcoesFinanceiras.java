/*
 * Maps a company's financial options record. Lazy many-to-one links point to default
 * CarteiraCobranca, MeioPagamento, TipoDoc, ClassificacaoClientes, ModeloEmail and ServidorEmail
 * records. Alongside them it keeps percentages, tolerances, credit-check limits and flags, plus
 * two owned child lists: code/value option rows and per-MeioPagamento rate rows. Discount,
 * interest and fine percentages exist both here and on each rate row.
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
public class OpcoesFinanceiras implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Three separate foreign keys target CarteiraCobranca: ID_CARTEIRA_COBRANCA,
     * ID_CARTEIRA_COBRANCA_DESTINO and ID_CARTEIRA_COBRANCA_TIT_PAG. Each field keeps its own join
     * column, so swapping annotations between them would cross the stored references.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA_DESTINO")
    private CarteiraCobranca carteiraCobrancaDestino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA_TIT_PAG")
    private CarteiraCobranca carteiraCobrancaTitPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    /**
     * The initializer makes new instances start at 0 rather than null. A row loaded from the
     * database takes the stored column value instead, which can be null if the column allows it.
     */
    @Column(name = "DESCONTA_ICMS_DESONERA_COMISSAO")
    private Short descontarIcmsDesoneradoComissao = 0;
    private Integer diasToleranciaAnaliseCredito;
    private String emailCopia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String enviarCopiaEmail;
    private Short gerarLogCnabAtBoleto;
    private Short gerarTitChequeDev;
    private Double gerarTitulosEventosFolha;
    private Double incluirChequeAnCred;
    private String incluirPedAbertoAnCred;
    /**
     * This column name and the next are abbreviated, so SQL must use
     * INCLU_VALOR_ACESS_BC_COMISS_TIT and INCLU_VALOR_DESCO_BC_COMISS_TIT rather than names
     * derived from the fields.
     */
    @Column(name = "INCLU_VALOR_ACESS_BC_COMISS_TIT")
    private String incluirValoresAcessoriosBCComissaoTitulo;
    @Column(name = "INCLU_VALOR_DESCO_BC_COMISS_TIT")
    private String incluirValoresDescontosBCComissaoTitulo;
    private Double liberarBaixasCartao;
    /**
     * Three foreign keys also target MeioPagamento, told apart only by ID_MEIO_PAGAMENTO,
     * ID_MEIO_PAGAMENTO_CHEQUE_DEV and ID_MEIO_PAGAMENTO_TITULO_RETIDO.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO_CHEQUE_DEV")
    private MeioPagamento meioPagamentoChequeDev;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO_TITULO_RETIDO")
    private MeioPagamento meioPagamentoTituloRetido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_EMAIL_ENVIO_MASSA")
    private ModeloEmail modeloEmailEnvioMassa;
    /**
     * Both child lists in this class are inverse sides mapped by each child's opcoesFinanceiras
     * field. Set that field on a child before adding it, since only the child's
     * ID_OPCOES_FINANCEIRAS column links them; removing a child from a list deletes it.
     */
    @OneToMany(mappedBy = "opcoesFinanceiras", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFinanceirasOp> opcoesFinanceirasOp = new ArrayList<>();
    private Double percDescMes;
    private Double percJurosMes;
    private Double percMulta;
    private Short permitirVendaComDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL_ENVIO_MASSA")
    private ServidorEmail servidorEmailEnvioMassa;
    /**
     * Each rate row pairs a MeioPagamento with its own discount, interest and fine percentages,
     * stored separately from the record-level percDescMes, percJurosMes and percMulta.
     */
    @OneToMany(mappedBy = "opcoesFinanceiras", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFinanceirasTaxas> taxas = new ArrayList<>();
    private Short tipoAnaliseCreditoCliente;
    private Integer tipoAtualizacaoBoleto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DOC_FINANCEIRO")
    private TipoDoc tipoDocFinanceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TP_DOC_FINANCE_FOLHA_PAGAMEN")
    private TipoDoc tipoDocFinanceiroFolhaPagamento;
    @Column(name = "TOLERANCIA_VALOR_MOV_FINANCEIRO")
    private Double toleranciaValorMovimentoFinanceiro;
    private Double valorDespesaBancaria;
    /**
     * All these wrappers are nullable and must be null-checked before unboxing. Among the
     * verificaLimite fields, verificaLimitePedido is the only Double; the rest are Integer.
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
    private Date dataCadastro;

    public OpcoesFinanceiras() {
    }
}
