/*
 * JPA entity for one line of a NotaFiscalPropria, stored in table ITEM_NOTA_PROPRIA. It holds
 * product, unit, quantity and price fields, percentage and value pairs for desconto, frete, seguro
 * and despesa acessoria, and lazy links to tax and account setup records. CBS, IBS and IS tax
 * detail and an ItemNotaLivroFiscal live in separate rows that this item owns with cascade ALL.
 * Grade rows and export entries are owned collections, deleted when removed from their lists.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table and key column names are fixed here, while unannotated scalar fields take the
 * provider's default column names.
 */
@Entity
@Table(name = "ITEM_NOTA_PROPRIA")
@Getter
@Setter
public class ItemNotaFiscalPropria implements InterfaceVO {

    /**
     * Assigned from a database sequence on persist, so it is null on a new instance until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_ITEM_NOTA_PROPRIA")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSE_ENQUADRAMENTO_IPI")
    private ClasseEnquadramentoIPI classeEnquadramentoIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_VENDAS")
    private ClassificacaoVendas classificacaoVendas;
    private Short descontoItem;
    private Short despAcessItem;
    private Double fatorConversao;
    private Short freteItem;
    private Short gerarFinanceiro;
    /**
     * Inverse side: each GradeItemNotaFiscalPropria must reference this item in its
     * itemNotaFiscalPropria field. Removing an entry from the list deletes that grade row.
     */
    @OneToMany(mappedBy = "itemNotaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemNotaFiscalPropria> gradesNotaFiscalPropria = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one: persisting this item also persists a new ItemNotaPropriaCbs,
     * and deleting it deletes that row too. The foreign key sits in this table, and the CBS entity
     * has no field pointing back.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_CBS")
    private ItemNotaPropriaCbs impostoCBS;
    /**
     * Same ownership as impostoCBS: the ItemNotaPropriaIbs row is saved and deleted with this
     * item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_IBS")
    private ItemNotaPropriaIbs impostoIBS;
    /**
     * The ItemNotaPropriaIS row is likewise saved and deleted with this item through cascade ALL.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_SELETIVO")
    private ItemNotaPropriaIS impostoSeletivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    private Short indicadorTotal;
    private String infAdicionalItem;
    private String infAdicionalItemSistema;
    private Short infVrCustoManual;
    private Short issRetido;
    /**
     * No cascade, so the import entity must already be persistent or be saved separately before
     * this item is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_IMPORTACAO")
    private ItemNotaImportacao itemNotaImportacao;
    /**
     * Cascade ALL, so the ItemNotaLivroFiscal is saved and deleted with this item. That entity
     * also has its own itemNotaFiscalPropria column, and the two foreign keys are independent, so
     * navigation in both directions needs both set.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_NOTA_LIVRO_FISCAL")
    private ItemNotaLivroFiscal itemNotaLivroFiscal;
    /**
     * Unidirectional one-to-many: the ID_IT_NT_FISC_PROP_ITS_EXPORTAC column lives in the
     * ItemNotaExportacao table and is written from this side. Removing an entry deletes its row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_IT_NT_FISC_PROP_ITS_EXPORTAC")
    private List<ItemNotaExportacao> itensExportacao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS")
    private ModalidadeIcms modalidadeIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS")
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
    private Short naoCalcularII;
    private Short naoCalcularIcms;
    private Short naoCalcularIpi;
    private Short naoCalcularPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
    private NaturezaBCCredito naturezaBCCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    /**
     * Parent document link. It is a lazy foreign key without cascade, so saving this item never
     * saves the document.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private String nrItemPedido;
    private String nrPedido;
    private Integer numeroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    private Double percComissao;
    /**
     * The perc and valor fields with a 0.0 initializer start at zero on a new instance, so
     * arithmetic on them does not unbox null. Fields without one, such as percComissao, start
     * null. Because annotations sit on fields, a loaded row with a null column overwrites the
     * initializer with null.
     */
    private Double percDesconto = 0.0;
    private Double percDescontoItemInf = 0.0;
    private Double percDescontoRateado = 0.0;
    private Double percDespAcessItemInf = 0.0;
    private Double percDespAcessRateado = 0.0;
    private Double percDespAcessoria = 0.0;
    private Double percFrete = 0.0;
    private Double percFreteItemInf = 0.0;
    private Double percFreteRateado = 0.0;
    private Double percSeguro = 0.0;
    private Double percSeguroItemInf = 0.0;
    private Double percSeguroRateado = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CRED")
    private PlanoConta planoContaCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEB")
    private PlanoConta planoContaDeb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_ABASTECIMENTO")
    private NFCePreAbastecimento preAbastecimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * Three quantities, three unit links and three unit prices give one value each for the base,
     * Com and Trib variants. Nothing here keeps them in step.
     */
    private Double quantidadeTotal;
    private Double quantidadeTotalCom;
    private Double quantidadeTotalTrib;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private Short seguroItem;
    private String serialForSinc;
    /**
     * The tipo codes default to 0 on new instances. Their meanings are not defined in this class,
     * and any Short is accepted.
     */
    private Short tipoDesconto = 0;
    private Short tipoDespAcessoria = 0;
    private Short tipoFrete = 0;
    private Short tipoSeguro = 0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA_COM")
    private UnidadeMedida unidadeMedidaCom;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA_TRIB")
    private UnidadeMedida unidadeMedidaTrib;
    private Double valorDesconto = 0.0;
    private Double valorDescontoItemInf = 0.0;
    private Double valorDescontoPromocional = 0.0;
    private Double valorDescontoRateado = 0.0;
    private Double valorDescontoTrib = 0.0;
    private Double valorDespAcessItemInf = 0.0;
    private Double valorDespAcessRateado = 0.0;
    private Double valorDespAcessoria = 0.0;
    private Double valorFrete = 0.0;
    /**
     * Unlike most freight values, valorFreteCTe has no initializer and starts null.
     */
    private Double valorFreteCTe;
    private Double valorFreteItemInf = 0.0;
    private Double valorFreteRateado = 0.0;
    private Double valorSeguroItemInf = 0.0;
    private Double valorSeguroRateado = 0.0;
    private Double valorUnitario;
    private Double valorUnitarioCom;
    private Double valorUnitarioTrib;
    /**
     * The NaoDest values, vrProduto and vrServico start null, unlike vrSeguro, which starts at
     * 0.0.
     */
    private Double vrDescontoNaoDest;
    private Double vrDespAcessoriaNaoDest;
    private Double vrFreteNaoDest;
    private Double vrProduto;
    private Double vrSeguro = 0.0;
    private Double vrSeguroNaoDest;
    private Double vrServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CEST")
    private Cest cest;
    /**
     * java.util.Date is mutable, and a Lombok getter returns the stored instance, so changing the
     * returned date changes this entity.
     */
    private Date dataFabricacao;
    private Date dataValidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NAT_RECEITA_PIS_COFINS")
    private NaturezaReceitaPisCofins natReceitaPisCofins;
    private String nrLoteFabricacao;
    private Double percDescontoPromocional = 0.0;
    private Double percDescontoTrib = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AJUSTE_ESTOQUE")
    private AjusteEstoque ajusteEstoque;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNotaFiscalPropria() {
    }
}
