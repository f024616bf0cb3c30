/*
 * Persists an order: amounts and percentages, dates, Short-valued flags, and lazy references to
 * its company, stock centres, payment terms, currency, carrier, representative and users. Child
 * collections such as items, expeditions, payment data, observations, purchase needs and transfers
 * are cascaded and orphan-removed, so they are edited through the lists. Four single references
 * also cascade every operation. The exceptions are receitasAgronomicas, which has no cascade, and
 * logsPedido, which is never stored.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Pedido implements InterfaceVO {

    /**
     * Generated from a sequence on persist, so a new order has no identifier until it is
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Two separate foreign keys to CentroEstoque, in ID_CENTRO_ESTOQUE_FAT and
     * ID_CENTRO_ESTOQUE_RESERVA, so they can name different CentroEstoque rows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_FAT")
    private CentroEstoque centroEstoqueFat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_RESERVA")
    private CentroEstoque centroEstoqueReserva;
    /**
     * Held as a Boolean, so it is true, false or null.
     */
    private Boolean codigoPedido;
    private String condPagMut;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    private CotacaoMoeda cotacaoMoeda;
    private Double custoMedioPeso;
    /**
     * Cascade ALL on a many-to-one: persisting or merging the order does the same to this
     * PedidoDadosManutencao, and removing the order removes it too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_MANUTENCAO")
    private PedidoDadosManutencao dadosManutencao;
    private Date dataCadastro;
    /** A day: the statistics subtract it from current_date. */
    @Temporal(TemporalType.DATE)
    private Date dataEmissao;
    private Date dataPrevisaoFat;
    private Date dataPrevisaoSaida;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Short destacarFrete;
    private Short destacarSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENDERECO_ENTREGA")
    private Endereco enderecoEntrega;
    /**
     * Inverse side of the child's pedido field. Each Expedicao must reference this order to be
     * stored with its foreign key, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Expedicao> expedicao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_TITULO_PEDIDO")
    private GeracaoTituloPedido geracaoTituloPedido;
    private Short indicadorPresencaConsumidor;
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InfPagamentoPedido> infPagamentoPedido = new ArrayList<>();
    private Short informarLocalEntrega;
    /**
     * The items follow the same rule: set each ItemPedido's pedido to this order when adding it,
     * since the list alone does not write the key.
     */
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPedido> itemPedido = new ArrayList<>();
    /**
     * Cascades every operation, as dadosManutencao does.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAOMTC")
    private LiberacaoMTC liberacaoMTC;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_PEDIDO_PED")
    private LiberacaoPedidoPed liberacaoPedidoPed;
    private Double limiteCredito;
    private String localEmbarque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private String modoReservaEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NecessidadeCompra> necessidadesCompra = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
    private NFCeControleCaixa nfceControleCaixa;
    private String notaEmpenho;
    /**
     * Unidirectional, so the provider writes ID_PED_NOTAS_PROPRIAS_REFERENCI on each
     * DocumentosRefNFPropriaPed from this list and the children need no back-reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PED_NOTAS_PROPRIAS_REFERENCI")
    private List<DocumentosRefNFPropriaPed> notasPropriasReferenciadas = new ArrayList<>();
    private String nrContrato;
    private String nrPedidoCliente;
    private Integer nrTotalItens;
    private String observacao;
    /**
     * Unidirectional like notasPropriasReferenciadas, with the key held in
     * ID_PEDIDO_OBSERVACAO_INT_FISCO on the ObsIntFiscoPedido table.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PEDIDO_OBSERVACAO_INT_FISCO")
    private List<ObsIntFiscoPedido> observacaoIntFisco = new ArrayList<>();
    private String observacaoUsoInterno;
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoPedidoFaturamento> observacoes = new ArrayList<>();
    /**
     * Cascades every operation, like dadosManutencao, liberacaoMTC and liberacaoPedidoPed, so
     * removing the order also removes the linked PedidoRps.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PEDIDO_RPS")
    private PedidoRps pedidoRps;
    private Double percComissao;
    private Double percDescFinanceiro;
    private Double percDesconto;
    /**
     * Each value ending in Inf starts at 0.0 on a new order, while its counterpart without the
     * suffix starts null. An order loaded from the database takes whatever the column holds, null
     * included.
     */
    private Double percDescontoInf = 0.0;
    private Double percDespAcessoria;
    private Double percDespAcessoriaInf = 0.0;
    private Double percFrete;
    private Double percFreteInf = 0.0;
    private Double percSeguro;
    private Double percSeguroInf = 0.0;
    private Double pesoTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_AUTORIZADA")
    private Pessoa pessoaAutorizada;
    private Double precoMedioPeso;
    private Double qtdeTotalItens;
    /**
     * No cascade and no orphan removal, so saving or deleting the order does not touch these
     * ReceitaAgronomica rows, which must be saved through their own pedido field.
     */
    @OneToMany(mappedBy = "pedido")
    private List<ReceitaAgronomica> receitasAgronomicas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private Short reservarEstoque;
    private String serialForSync;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDO")
    private SituacaoPedidos situacaoPedido;
    private Short tipoConsumidor;
    private Short tipoDataTitulo;
    /**
     * These Short fields start at 0 on a new order rather than null, in the same way as the Inf
     * amounts.
     */
    private Short tipoDesconto = 0;
    private Short tipoDespAcessInf = 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Short tipoFreteInf = 0;
    private Short tipoIntermediadorComercial;
    private Short tipoSeguroInf = 0;
    private Double totalComissao;
    @OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TransferenciaCentroEstoque> transferencias = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EMBARQUE")
    private UnidadeFederativa ufEmbarque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    /**
     * A separate Usuario column from usuario and usuarioCancelamento, so each of the three can
     * hold a different user.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_ULT_MOD")
    private Usuario usuarioUltMod;
    private Double valorDesconto;
    private Double valorDescontoInf = 0.0;
    private Double valorDespAcessoria;
    private Double valorDespAcessoriaInf = 0.0;
    private Double valorFrete;
    private Double valorFreteInf = 0.0;
    private Double valorLimiteDispPosVenda;
    private Double valorSeguro;
    private Double valorSeguroInf = 0.0;
    /**
     * The totals are stored columns, and nothing in this class recomputes them from itemPedido, so
     * they change only when set.
     */
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalBrutoDescTrib;
    private Double valorTotalComImpostos;
    private Double valorTotalDescTrib;
    private Double vlrTotalCusto;
    private Double volumeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_VENDAS")
    private CotacaoVendas cotacaoVendas;
    private Date dataCancelamento;
    private Short diasMediosCondPag;
    private Long idNodoAlteracao;
    /**
     * Precision 18 with scale 0 gives a whole-number column of up to 18 digits: 123456789012345678
     * fits, but a 19-digit value does not.
     */
    @Column(precision = 18, scale = 0)
    private BigInteger idPedidoMobile;
    /**
     * Never read from or written to the database and null until set, so any value placed here is
     * gone once the order is reloaded.
     */
    @Transient
    private List<Object> logsPedido;
    private String motivoCancelamento;
    private Integer nrSequencialPedido;
    private Double percDescontoTrib;
    private Double totalCompras;
    private String unificacaoPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_CANCELAMENTO")
    private Usuario usuarioCancelamento;
    private Double valorBancoCredito;
    private Double valorDescFinanceiro;
    private Double valorDescontoTrib;
    private Double valorFaturado;
    private Double valorLimiteDispAntesVenda;
    private Double valorNaoFaturado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_CONSUMIDOR")
    private NFCeConsumidor nfceConsumidor;

    /**
     * JPA uses this no-argument constructor when loading rows; the field initialisers still run,
     * but the loaded column values replace them.
     */
    public Pedido() {
    }

    /**
     * The order's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Yields the text "null" for an order that has not been persisted yet, because
        // String.valueOf on a null Long returns that text.
        return String.valueOf(identificador);
    }
}
