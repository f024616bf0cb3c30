/*
 * JPA entity for one item of a Pedido, carrying its product, quantities, percentages and amounts,
 * with Lombok generating accessors for every field. It owns two cascaded, orphan-removing child
 * lists and a cascaded ItemPedidoFiscal, while its other many-to-one links are lazy and not
 * cascaded. liberacaoPedPedItem is transient and never stored. toString reports the product's name
 * and falls back to the identifier.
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
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_VENDAS")
    private ClassificacaoVendas classificacaoVendas;
    private Double custoMedioPeso;
    private Date dataFabricacao;
    private Date dataValidade;
    /**
     * descontoItem, despAcessItem, freteItem and seguroItem are boxed Short, so they are null on a
     * new instance, and unboxing one before it is set throws NullPointerException.
     */
    private Short descontoItem;
    private Short despAcessItem;
    private Double fatorConversao;
    private Short freteItem;
    /**
     * Inverse side: each GradeItemPedido's itemPedido field holds the foreign key, so a child
     * added here must point back to this item, and one removed from the list is deleted.
     * itemPedidoEmbalagemProduto follows the same rules.
     */
    @OneToMany(mappedBy = "itemPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemPedido> gradeItemPedido = new ArrayList<>();
    private String infoAdicionalItem;
    @OneToMany(mappedBy = "itemPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPedidoEmbalagemProduto> itemPedidoEmbalagemProduto = new ArrayList<>();
    /**
     * This link cascades every operation, so persisting or removing this item does the same to its
     * ItemPedidoFiscal.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_PEDIDO_FISCAL")
    private ItemPedidoFiscal itemPedidoFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    private String nrItemPedido;
    private String nrLoteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    private Double percComissao;
    /**
     * percDescTrib is an Integer, so it holds whole numbers only, unlike the Double perc fields
     * around it.
     */
    private Integer percDescTrib;
    private Double percDesconto;
    private Double percDescontoItemInf;
    private Double percDescontoPromocional;
    private Double percDescontoRateado;
    private Double percDescontoTrib;
    private Double percDespAcessItemInf;
    private Double percDespAcessRateado;
    private Double percDespesaAcessoria;
    private Double percFrete;
    private Double percFreteItemInf;
    private Double percFreteRateado;
    private Double percSeguro;
    private Double percSeguroItemInf;
    private Double percSeguroRateado;
    private Double precoMedioPeso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    private Short seguroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAB_DES_FINANC_PRODUTO")
    private TabelaDescFinancProduto tabDesFinancProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAB_PRECO_PROMOCOES_PROD")
    private TabelaPrecoPromocoesProd tabPrecoPromocoesProd;
    private Short tipoCondicao;
    private Short tipoDesconto;
    private Short tipoDespAcessoria;
    private Short tipoFrete;
    private Short tipoSeguro;
    private Double valorBancoCredito;
    private Double valorCusto;
    private Double valorDescFinanceiro;
    private Double valorDesconto;
    /**
     * valorUnitarioDescTrib and the four ItemInf values are initialized to 0.0, so they start at
     * zero on a new instance, while the other amounts start null. Loading from the database
     * replaces either starting value.
     */
    private Double valorDescontoItemInf = 0.0;
    private Double valorDescontoPromocional;
    private Double valorDescontoRateado;
    private Double valorDescontoTrib;
    private Double valorDespAcessItemInf = 0.0;
    private Double valorDespAcessRateado;
    private Double valorDespesaAcessoria;
    private Double valorFrete;
    private Double valorFreteItemInf = 0.0;
    private Double valorFreteRateado;
    private Double valorMinimo;
    /**
     * The explicit column name differs from the one default naming would derive; JPQL still uses
     * the field name.
     */
    @Column(name = "VLR_REFERENC_DESCONTO_PROMOCION")
    private Double valorReferenciaDescontoPromocional;
    private Double valorSeguro;
    private Double valorSeguroItemInf = 0.0;
    private Double valorSeguroRateado;
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalBrutoDescTrib;
    private Double valorTotalComImpostos;
    private Double valorTotalDescTrib;
    private Double valorUnitario;
    private Double valorUnitarioDescTrib = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORM_TAB_DIN_CALC_COMISSAO")
    private AvaliadorExpFormulas formTabDinCalcComissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORM_TAB_DIN_CALC_PRECO")
    private AvaliadorExpFormulas formTabDinCalcPreco;
    private String infoAdicionalItemAux;
    @Transient
    private List<Object> liberacaoPedPedItem;
    private Integer nrSequencial;
    private Short tipoTabPreco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    private Double valorFabrica;
    private Double valorMaximo;
    private Double valorSugerido;

    public ItemPedido() {
    }

    /**
     * The item's product name, as the observation of a blocked release entry shows it.
     */
    @Override
    public String toString() {
        // Calling produto.getNome() loads the lazy Produto, which needs an open persistence
        // context. For example, with produto null and identificador 42 the result is "42", and
        // with both null it is "null".
        return produto != null ? produto.getNome() : String.valueOf(identificador);
    }
}
