/*
 * Persists a purchase need made of required, additional, bought and generated quantities, stock
 * levels, dates, three user roles, and lazy links to company, cost centre, payment terms, order,
 * status and nature. Its three child lists are owned by their rows through a necessidadeCompra
 * field, and every operation cascades to them from here.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class NecessidadeCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Starts at 0 on a new instance so an unsaved need holds a value rather than null; a loaded
     * row takes the stored column value instead.
     */
    private Short aquisicaoPreferencial = 0;
    /**
     * Each AtendPedAlmoxItemGradeNecComp must point back through its necessidadeCompra field.
     * Dropping one from the list deletes it on flush, and deleting the need deletes them all.
     */
    @OneToMany(mappedBy = "necessidadeCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AtendPedAlmoxItemGradeNecComp> atendPedAlmoxNecCompra = new ArrayList<>();
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private String classificacaoNecessidade;
    private String condicaoMutante;
    /**
     * Lazy like every reference here: a proxy that was never loaded may fail when read outside an
     * open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    private Date dataCadastro;
    private Date dataNecessidade;
    private Date dataPrevFaturamento;
    private Short desativarNecessidade;
    @OneToMany(mappedBy = "necessidadeCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmailGrupoNecCompra> emailGrupoNecCompra = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_NEC_COMPRA")
    private GrupoNecCompra grupoNecCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COTACAO_COMPRA_GERADA")
    private ItemCotacaoCompra itemCotacaoCompraGerada;
    /**
     * Same ownership rule as the other lists: the ItemNecCompraDetalhes rows store the link, and
     * orphan removal deletes any row taken out of the list.
     */
    @OneToMany(mappedBy = "necessidadeCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemNecCompraDetalhes> itemNecCompraDetalhes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LIBERACAO_NEC_COMPRA_ITEM")
    private LiberacaoNecCompraItem liberacaoNecCompraItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_AQUIS_PREF")
    private MotivoAquisicaoPref motivoAquisPref;
    private String motivoAquisicaoPreferencial;
    private String motivoDesativacao;
    /**
     * Joins on ID_NATUREZA_OPERACAO, the column in which NaturezaOperacao stores its identifier.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private String observacao;
    private Long prazoEntrega;
    private Double quantidadeAdicional;
    private Double quantidadeComprada;
    private Double quantidadeNecessidade;
    private Double quantidadeNecessidadeGerada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Double valor;
    private Double estoque;
    private Double estoqueMaximo;
    private Double estoqueMinimo;
    private Double estoqueRessuprimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDADE_COMPRA")
    private SituacaoNecessidadeCompra situacaoNecessidadeCompra;
    private Short tipoGeracao;
    private Short tipoNecessidade;
    /**
     * Three separate many-to-one links to Usuario, each through its own column, so the buyer, the
     * approver and the requester may be different users or the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_COMPRADOR")
    private Usuario usuarioComprador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_LIBERACAO")
    private Usuario usuarioLiberacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLICITANTE")
    private Usuario usuarioSolicitante;

    /**
     * Explicit no-argument constructor, which JPA needs to create instances for the rows it loads.
     */
    public NecessidadeCompra() {
    }
}
