/*
 * JPA entity for one line of an OrdemCompra, with Lombok generating a getter and setter for every
 * field. The item owns three cascaded, orphan-removing child lists and one cascaded
 * ItemOrdemCompraLivroFiscal row. Its other many-to-one links are lazy and not cascaded, so their
 * targets must already be persistent. Numeric fields are boxed Double or Short with no initial
 * value, so any of them can be null until it is set or loaded.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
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
public class ItemOrdemCompra implements InterfaceVO {

    /**
     * Filled from a database sequence when the entity is persisted; it is null on a new instance
     * until then, so code must not rely on it before the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double descontoItem;
    private Short despAcessItem;
    private Double fatorConversao;
    private Short freteItem;
    /**
     * Inverse side: the foreign key is written from each GradeItemOrdemCompra's itemOrdemCompra
     * field, so a child added here must also have that field set to this item or its link is not
     * stored. Removing a child from the list deletes its row.
     */
    @OneToMany(mappedBy = "itemOrdemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemOrdemCompra> gradeItemOrdemCompra = new ArrayList<>();
    /**
     * This is the only many-to-one link here that cascades, and it cascades every operation, so
     * persisting or removing this item also persists or removes the ItemOrdemCompraLivroFiscal it
     * points to.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_ORDEM_COMPRA_LF")
    private ItemOrdemCompraLivroFiscal itemOrdemCompraLF;
    /**
     * Both lists below follow the same ownership and orphan-removal rules as gradeItemOrdemCompra.
     */
    @OneToMany(mappedBy = "itemOrdemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemOrdemCompraNecCompra> itemOrdemCompraNecCompra = new ArrayList<>();
    @OneToMany(mappedBy = "itemOrdemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemRecepcaoMercadorias> itemRecepcaoMercadorias = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    private Integer nrSequencial;
    /**
     * Lazy: the OrdemCompra is fetched on first access, which needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_COMPRA")
    private OrdemCompra ordemCompra;
    private Double percDesconto;
    private Double percDespesaAcessoria;
    private Double percFrete;
    private Double percSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Long prazoEntrega;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    private Short seguroItem;
    private Double valorAgregado;
    private Double valorCusto;
    private Double valorDesconto;
    private Double valorDespAcessoria;
    private Double valorFrete;
    private Double valorUnitario;
    private Double vrProduto;
    private Double vrSeguro;
    private Double vrServico;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_REQ")
    private CentroCusto centroCustoReq;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    private CotacaoMoeda cotacaoMoeda;
    private Short fechado;
    private Short gerarReqLancarNota;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MARCA")
    private Marca marca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;
    private Double naoCalcularIcms;
    private Double naoCalcularIpi;
    private Double naoCalcularPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    private String observacoes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEB")
    private PlanoConta planoContaDeb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    private Double valorUnitarioMoeda;

    public ItemOrdemCompra() {
    }
}
