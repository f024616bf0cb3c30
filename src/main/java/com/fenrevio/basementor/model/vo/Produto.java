/*
 * JPA entity for a product record in which Double tax rates and percentages, dimensions, Short
 * flags and text fields sit beside lazy many-to-one links. Some child lists are mapped by the
 * child's produto field. Others are unidirectional, and Produto writes the child's foreign key
 * column itself. Equality rests on the identifier alone, paired with a class-wide constant hash,
 * so loaded copies, proxies and an instance that later receives its key behave consistently in
 * hash-based collections.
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
public class Produto implements InterfaceVO {

    /**
     * The primary key comes from a database sequence on first persist and is stored in ID_PRODUTO.
     * It stays null on a new, unsaved instance, and equals depends on that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PRODUTO")
    private Long identificador;
    /**
     * Rates are nullable Double values, so an unset rate is null, not zero; unboxing one in
     * arithmetic throws NullPointerException.
     */
    private Double aliquotaCide;
    private Double aliquotaCofins;
    private Double aliquotaCofinsQtde;
    private Double aliquotaCofinsSt;
    private Double aliquotaContSoc;
    private Double aliquotaFunrural;
    private Double aliquotaIcms;
    private Double aliquotaInss;
    private Double aliquotaIpi;
    private Double aliquotaIrrf;
    private Double aliquotaIss;
    private Double aliquotaLei10833;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Double aliquotaPisQtde;
    private Double aliquotaPisSt;
    private Double aliquotaRat;
    private Double aliquotaSenar;
    /**
     * Inverse side of ProdutoAliquotaUF.produto: a row added here gets this product's key only if
     * its produto field is set, and cascade with orphan removal ties its lifetime to the product.
     */
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoAliquotaUF> aliquotasUF = new ArrayList<>();
    private Double altura;
    private String antidoto;
    private Short ativo;
    /**
     * Unidirectional one-to-many: CaracteristicaProduto has no back-reference, so Produto owns
     * ID_PROD_CARACTERISTICAS_PRODS in the child table and Hibernate fills or clears that column
     * from this list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PROD_CARACTERISTICAS_PRODS")
    private List<CaracteristicaProduto> caracteristicasProdutos = new ArrayList<>();
    /**
     * Every many-to-one link in this entity is lazy, fetched on first access, and needs an open
     * session at that moment.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_SUTR")
    private CategoriaSt categoriaSutr;
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CategoriaProdProduto> categoriasProduto = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CEST")
    private Cest cest;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSE_ENQ_IPI")
    private ClasseEnquadramentoIPI classeEnqIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PRODUTO_ANP")
    private ClassificacaoProdutoANP classificacaoProdutoANP;
    private String classificacaoToxicologica;
    private String codAnvisa;
    private String codBeneficioFiscal;
    private String codSincronizacao;
    private String codigoAuxiliar;
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CodigoBarras> codigoBarras = new ArrayList<>();
    private String codigoFCI;
    private String codigoMapa;
    private String codigoReferencia;
    private String codigoServico;
    private String codigoSiagro;
    private Double comprimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIG_GERAR_LOTE_AUTO")
    private ConfiGerarLoteAutoProd configGerarLoteAuto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONVERSOR_EXPRESSOE_DINAMICO")
    private ConversorExpressoesDinamico conversorExpressoesDinamico;
    private Double emitirReceitaAgro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Integer entradaSaida;
    private String epi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE")
    private Especie especie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FABRICANTE")
    private Fabricante fabricante;
    private Double fatorTaxaSanidadeAnimal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GENERO")
    private Genero genero;
    /**
     * The cascade reaches two levels: each ProdutoGrade in turn cascades to its own GradeCor list,
     * so deleting a product also removes its grades and their GradeCor rows.
     */
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoGrade> gradesProduto = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_PRODUTOS")
    private GrupoProdutos grupoProdutos;
    /**
     * A plain column separate from the primary key identificador; equals and hashCode ignore it.
     */
    private Long id;
    private String incompatibilidade;
    private Short ipiTributadoQuantidade;
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemUnidadeMedida> itemUnidadeMedida = new ArrayList<>();
    private Double largura;
    private String liberarConferenciaManual;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCALIZACAO")
    private Localizacao localizacao;
    private Short loteUnico;
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoModeloFaturamento> modeloFiscal = new ArrayList<>();
    private String motivoIsencaoAnvisa;
    private Short naoAplicaSuframa;
    /**
     * Another unidirectional list: the ID_PRODUTO_NATUREZAS_RECEITA column lives in
     * ParamReceitaPisCofinsNatReceita's table and is maintained from this side.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PRODUTO_NATUREZAS_RECEITA")
    private List<ParamReceitaPisCofinsNatReceita> naturezasReceita = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    private String nome;
    private String nomeIngredientes;
    /**
     * ProdutoOpcoesOp has no product field, so the only link is the ID_PRODUTO_OUTRAS_OPCOES
     * column this mapping maintains; removing an option from the list deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_PRODUTO_OUTRAS_OPCOES")
    private List<ProdutoOpcoesOp> outrasOpcoes = new ArrayList<>();
    private Double percGLP;
    private Double percGNI;
    private Double percGNN;
    private Double percIndiceMisturaBioDiesel;
    private Double percRedBCINSS;
    private Double percRedContSoc;
    private Double percRedFunrural;
    private Double percRedIrrf;
    private Double percRedLei10833;
    private Double percRedOutros;
    private Double percRedSestSenat;
    private Double percSestSenat;
    private Double percentualDiferimento;
    private Double pesoEmbalagem;
    private Double pesoUnitario;
    private Short pisCofinsTributadoQuantidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    /**
     * The column name differs from the field name, so JPQL uses pontoRessupEstoque while native
     * SQL must use PONTO_RESUPRIMENTO_EST.
     */
    @Column(name = "PONTO_RESUPRIMENTO_EST")
    private Double pontoRessupEstoque;
    private String precaucoesUso;
    private String prevencao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_TIPO_COMPRA")
    private ProdutoTipoCompra produtoTipoCompra;
    private Double qtdMax;
    private Double qtdMin;
    private Double qtdVolume;
    private Short qtdeNaoFracionada;
    private Double reducaoBaseCalcIcms;
    /**
     * Unlike the other links here, this one cascades persist, merge, refresh and detach, so a new
     * RegraExcecaoCbsIbs set here is saved with the product; removal is not cascaded.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_REGRA_EXCECAO_CBS_IBS")
    private RegraExcecaoCbsIbs regraExcecaoCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGRA_EXCECAO_NCM")
    private RegraExcecaoNCM regraExcecaoNCM;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_LOTE_FABRICACAO")
    private StatusLoteFabricacao statusLoteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_ESPECIE")
    private SubEspecie subEspecie;
    private Double taxaSanidadeAnimal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONF_NF_TERCEIROS_PROD")
    private TipoConfNFTerceirosProduto tipoConfNFTerceirosProduto;
    /**
     * Lombok derives getTipoIemSped and setTipoIemSped from this field name, and JPQL must use the
     * same spelling.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ITEM_SPED")
    private TipoItemSped tipoIemSped;
    private Short tipoMedicamento;
    private Short tipoProduto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    private Double valorMaximoConsumo;
    private Double valorTabICMS;
    private Double valorTabICMSST;
    private Double volume;
    private Short codProvServicoRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_COD_AUX_PROD")
    private ParamCodAuxProduto paramCodAuxProduto;
    private Date dataAtualizacao;
    /**
     * Inverse side of ProdutoGrupoProdutosRel.produto; each row links this product to one more
     * GrupoProdutos through its grupoProdutosRel field.
     */
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoGrupoProdutosRel> grupoProdutosRel = new ArrayList<>();
    /**
     * Produto points here through ID_INFO_ECOMMERCE, while ProdutoInfoEcommerce keeps its own
     * ID_PRODUTO link back; JPA keeps the two columns independently and does not sync them.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFO_ECOMMERCE")
    private ProdutoInfoEcommerce infoEcommerce;
    private String nomeAuxiliar;
    private String observacao;
    private Long periodoValLoteFab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PRODUTOS")
    private ClassificacaoProdutos classificacaoProdutos;

    public Produto() {
    }

    @Override
    public String toString() {
        // Returns nome as stored, so string concatenation shows "null" for a product without a
        // name.
        return nome;
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the stock reservation of an order being saved matches its stored transfer
     * items by product.
     */
    @Override
    public boolean equals(Object o) {
        // A reference compared with itself is equal even before it has an identifier.
        if (this == o) {
            return true;
        }
        // The test uses instanceof rather than getClass, so a Hibernate proxy subclass of Produto
        // still matches; other types and null return false here.
        if (!(o instanceof Produto)) {
            return false;
        }
        // The code calls the getter rather than reading the field, because a proxy's own field is
        // not populated while its getter returns the key.
        Long id = getIdentificador();
        // A null key means the instance is unsaved, and an unsaved instance equals only itself.
        // For example, two loaded copies with identificador 42 are equal, but two new products are
        // not.
        return id != null && id.equals(((Produto) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Constant for every Produto, so the hash does not change when persist assigns the
        // identifier: a product put in a HashSet before saving is still found after saving, at the
        // cost of every product sharing one bucket.
        return Produto.class.hashCode();
    }
}
