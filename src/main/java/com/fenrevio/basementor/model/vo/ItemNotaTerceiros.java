/*
 * JPA entity for one line of a NotaFiscalTerceiros. It holds product, unit, quantity and price
 * fields, percentage and value fields for desconto, frete, seguro and despesa acessoria, and lazy
 * links to tax and account setup. It owns an ItemNotaLivroFiscal with cascade ALL, plus four child
 * collections: grade rows, LancCtoItemNota and LancCtoSaidaItemNota entries, and
 * TicketEntradaItemNota links. Each child is deleted when removed from its list. The item keeps
 * its own rounding mode, defaulting to the ROUND_HALF_EVEN constant.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemNotaTerceiros implements InterfaceVO {

    /**
     * The column name is set explicitly, and the value comes from a sequence on persist, so new
     * items have null ids until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_ITEM_NOTA_TERCEIROS")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    /**
     * These item flags default to 0, while the tipo fields further down have no initializer and
     * start null. A flag read before it is set is 0, but a tipo is null, unlike
     * ItemNotaFiscalPropria, where the tipo fields default to 0.
     */
    private Short descontoItem = 0;
    private Short despAcessItem = 0;
    private Double fatorConversao;
    private Short freteItem = 0;
    /**
     * Inverse side: each GradeItemNotaTerceiros must set its itemNotaTerceiros field to this item,
     * or the link is not stored.
     */
    @OneToMany(mappedBy = "itemNotaTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemNotaTerceiros> grade = new ArrayList<>();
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
    /**
     * An Integer here, where ItemNotaFiscalPropria stores infVrCustoManual as a Short, so copying
     * between the two needs a conversion.
     */
    private Integer infVrCustoManual;
    private Short informarValorAgregado;
    /**
     * A String here but a Short on ItemNotaFiscalPropria, so copying issRetido between the two
     * needs an explicit conversion.
     */
    private String issRetido;
    /**
     * Cascade ALL: the ItemNotaLivroFiscal is saved and deleted with this item. That entity's own
     * itemNotaTerceiros column is a separate foreign key and must also be set for navigation from
     * the tax row back here.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_NOTA_LIVRO_FISCAL")
    private ItemNotaLivroFiscal itemNotaLivroFiscal;
    /**
     * Both entry lists are mapped by a field named itemNotaTerceiros on their element types.
     * Adding an element without setting that field stores no link.
     */
    @OneToMany(mappedBy = "itemNotaTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancCtoItemNota> lancCtoEntrada = new ArrayList<>();
    @OneToMany(mappedBy = "itemNotaTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancCtoSaidaItemNota> lancCtoGerSaida = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    /**
     * Defaults to the value of EnumConstTipoArredondamento.ROUND_HALF_EVEN, narrowed to short by
     * the cast. A row loaded with a null column overwrites this default with null.
     */
    private Short modoArredondamento = (short) EnumConstTipoArredondamento.ROUND_HALF_EVEN.value;
    private Short naoCalcularIcms;
    private Short naoCalcularIpi;
    private Short naoCalcularPisCofins;
    private Short naoRatearFreteCtrc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
    private NaturezaBCCredito naturezaBCCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private String naturezaRendimento;
    /**
     * Parent document link, a lazy foreign key without cascade, so the document must already be
     * persistent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private Integer numeroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    /**
     * Percentages start at 0.0, so a new item with no desconto, frete or seguro set contributes
     * zero rather than failing on null.
     */
    private Double percDesconto = 0.0;
    private Double percDespAcessoria = 0.0;
    private Double percFrete = 0.0;
    private Double percSeguro = 0.0;
    private Double percValorAgregado = 0.0;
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
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    private Short seguroItem = 0;
    /**
     * Mapped by itemNota, not itemNotaTerceiros, on TicketEntradaItemNota, so that field must
     * reference this item.
     */
    @OneToMany(mappedBy = "itemNota", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TicketEntradaItemNota> ticketEntradaItemNota = new ArrayList<>();
    private Short tipoDesconto;
    private Short tipoDespAcessoria;
    private Short tipoFrete;
    private Short tipoSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    /**
     * Money fields default to 0.0 except valorUnitario, which starts null, as do quantidadeTotal
     * and fatorConversao. A total built from them needs a null check.
     */
    private Double valorAgregado = 0.0;
    private Double valorDesconto = 0.0;
    private Double valorDespAcessoria = 0.0;
    private Double valorFrete = 0.0;
    private Double valorUnitario;
    private Double vrFreteCtrc = 0.0;
    private Double vrProduto = 0.0;
    private Double vrSeguro = 0.0;
    private Double vrServico = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CEST")
    private Cest cest;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CODIGO_TRIBUTACAO_DIA")
    private CodigoTributacaoDia codigoTributacaoDia;
    private String descricaoComplementar;
    private Short gerarFinanceiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS")
    private ModalidadeIcms modalidadeIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    @Lob
    private String unidadeMedidaXML;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNotaTerceiros() {
    }
}
