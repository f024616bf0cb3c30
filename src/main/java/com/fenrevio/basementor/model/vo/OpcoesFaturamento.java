/*
 * Holds billing options for one Empresa link. It has scalar settings typed as Short, String,
 * Double or Integer, many lazy references to lookup entities, and five child lists. The child
 * lists are inverse sides with cascade and orphan removal, so persisting or removing this entity
 * persists or removes their rows, and each child's opcoesFaturamento field holds the foreign key.
 * Lookup references have no cascade and are not saved with this entity.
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
public class OpcoesFaturamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Column(name = "ALT_VLR_UNI_IT_PED_POR_CON_PAGA")
    private String alterarValorUnitarioItemPedidoPorCondPagamento;
    /**
     * This setting is Double-typed, like arredondarVlrItem, calcularFreteFatPed, usarGradeUnica
     * and usarValorOriginalItemPedido; keep the declared type when comparing.
     */
    @Column(name = "APLICA_MAJORA_PRECO_FECHAME_PED")
    private Double aplicarMajoracaoPrecoFechamentoPedido;
    private Double arredondarVlrItem;
    private Double calcularFreteFatPed;
    /**
     * Integer rather than Short, as is usarCodAuxNfe.
     */
    private Integer calcularImpPrevPedido;
    /**
     * Both CentroEstoque links use separate columns and may point to the same row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_PED_OTIMIZADO")
    private CentroEstoque centroEstoquePedOtimizado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_RESERVA")
    private CentroEstoque centroEstoqueReserva;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_VENDAS_PADRAO")
    private ClassificacaoVendas classificacaoVendasPadrao;
    private Short concCodBarrasItensNfDanfe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_VALIDACAO_PEDIDOS")
    private ConfigValPedidos confValidacaoPedidos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COR")
    private Cor cor;
    private Short criarNecessidadeCompra;
    @Column(name = "DESCO_INFOR_LOTE_NT_NAO_MOV_EST")
    private String desconsiderarInformLoteNotaNaoMovEstoque;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Short destacarFrete;
    private Short destacarSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMBALAGEM")
    private Embalagem embalagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * String-typed settings such as this one and modoReservaEstoque have no declared length or
     * allowed values.
     */
    private String faturamentoPeps;
    private String formatoPesquisaTabDinamica;
    private Short indicadorPresencaConsumidor;
    @Column(name = "INFORMAR_DADOS_REFORMA_TRIBUTAR")
    private Short informarDadosReformaTributaria;
    private Short informarDadosRespTecnico;
    @Column(name = "LIMPAR_DATA_ENTRADA_SAIDA_FAT")
    private String limparDataEntradaSaidaFaturamento;
    private String modoReservaEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;
    @Column(name = "NAO_EXIBIR_MENSAG_CONVERS_IT_NT")
    private String naoExibirMensagemConversaoItemNota;
    private Short naoImpMarcaDanfe;
    @Column(name = "NAO_LIBERAR_PEDIDOS_AO_REAVALIA")
    private Short naoLiberarPedidosAoReavaliar;
    @Column(name = "NAO_RECALC_DATAS_DEBITO_CREDITO")
    private String naoRecalcularDatasDebitoCredito;
    /**
     * This reference is lazy, so reading it after the persistence context closes needs it loaded
     * beforehand.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NAT_PREF_FATURAMENTO")
    private NaturezaOperacao natPrefFaturamento;
    /**
     * The obs fields from here to obsItemValoresFCPSTRet are nine independent ObsFaturamento
     * links, each with its own column. obsLoteFabItemNota below is plain text and is not one of
     * them.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_CLIENTE_FATURAMENTO")
    private ObsFaturamento obsClienteFaturamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_FATURAMENTO_REDESPACHO")
    private ObsFaturamento obsFaturamentoRedespacho;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_CONVERSAO_UN")
    private ObsFaturamento obsItemConversaoUn;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_FCI")
    private ObsFaturamento obsItemFCI;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_LOTE_FABRICACAO")
    private ObsFaturamento obsItemLoteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_PREV_IMPOSTOS")
    private ObsFaturamento obsItemPrevImpostos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_VALORES_FCP")
    private ObsFaturamento obsItemValoresFCP;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_VALORES_FCPST")
    private ObsFaturamento obsItemValoresFCPST;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_ITEM_VALORES_FCPST_RET")
    private ObsFaturamento obsItemValoresFCPSTRet;
    private String obsLoteFabItemNota;
    /**
     * The field name opcoesFatNFeDownXML differs from the child type. Each OpcoesFatNFeAutDownXML
     * must have its opcoesFaturamento set, or it is stored with no parent.
     */
    @OneToMany(mappedBy = "opcoesFaturamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFatNFeAutDownXML> opcoesFatNFeDownXML = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesFaturamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFaturamentoOp> opcoesFaturamentoOp = new ArrayList<>();
    /**
     * The two pedido-otimizado lists hold separate child types with the same cascade and orphan
     * rules. Each child type maps back through its own opcoesFaturamento field.
     */
    @OneToMany(mappedBy = "opcoesFaturamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPedidoOtimizadoGrupoDesconto> opcoesPedidoOtimizadoGrupoDesconto = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesFaturamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesPedidoOtimizadoGrupoDescontoMaster> opcoesPedidoOtimizadoGrupoDescontoMaster = new ArrayList<>();
    private String ordenarOrdemAlfabetica;
    private String permInformarHoraSaidaPedido;
    private String ratearPesoVolumesExp;
    private String ratearValoresAcessorios;
    private String recalcularTitPedFat;
    private String setarDataAtualPedFat;
    /**
     * Six SituacaoPedidos links start here, each in its own column, and no rule here requires them
     * to differ.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS")
    private SituacaoPedidos situacaoPedidos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_BLOQUEIO")
    private SituacaoPedidos situacaoPedidosBloqueio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_CANC")
    private SituacaoPedidos situacaoPedidosCanc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_FAT")
    private SituacaoPedidos situacaoPedidosFat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_INUT_EXC")
    private SituacaoPedidos situacaoPedidosInutExc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PEDIDOS_NECESSIDADE")
    private SituacaoPedidos situacaoPedidosNecessidade;
    /**
     * The field name ticketsProduto differs from the child type. As with the other lists, dropping
     * an element deletes its row.
     */
    @OneToMany(mappedBy = "opcoesFaturamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesFaturamentoTickeFiscalProduto> ticketsProduto = new ArrayList<>();
    /**
     * tipoAmbiente is a String, while the other tipo settings below are Short.
     */
    private String tipoAmbiente;
    private Short tipoCalculoST;
    private Short tipoEmbalagemVolNFe;
    private Short tipoFaturamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Short tipoImpressao;
    private Short tipoIntermediadorComercial;
    private Short tipoPesoExpedicaoVolNFe;
    private Short tipoQtdVolExpedicaoVolNFe;
    private Short tipoReservaEstoquePedido;
    private Short tipoTabelaPreco;
    private Short trabReservaEstPed;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    private Short usarCategoriaPessoa;
    private Short usarCategoriaST;
    private Integer usarCodAuxNfe;
    private Short usarCodigoAuxProduto;
    /**
     * A Double-typed flag among the Short usar fields, so compare it as Double.
     */
    private Double usarGradeUnica;
    private Short usarIdProduto;
    private Double usarValorOriginalItemPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_N_FE")
    private VersaoNFe versaoNFe;
    /**
     * java.util.Date is mutable and the generated getter returns the stored instance, so copy it
     * before changing it.
     */
    private Date dataCadastro;

    /**
     * JPA instantiates entities through a no-argument constructor; keep one if other constructors
     * are added.
     */
    public OpcoesFaturamento() {
    }
}
