/*
 * JPA entity at the centre of a production record: it belongs to a ComunicadoProducao and owns
 * seven child lists, all cascaded with orphan removal. It also holds total quantities, cost
 * breakdown values, weights and the desmanche percentages as nullable Doubles. Lazy links point to
 * its product, unit, formula grade, defect type, cost centre, stock centre and TipoProducao.
 * Saving, merging or deleting this row therefore reaches every child held in those lists.
 */
package com.fenrevio.basementor.model.vo;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemComunicadoProducao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
    private ComunicadoProducao comunicadoProducao;
    private String contabilizavel;
    /**
     * Each list is mapped by a field on the child. Most children use itemComunicadoProducao, but
     * ItemComposicaoCusto and ItemEmbalagemProducao use itemComProducao, so the back-reference to
     * set differs by child type.
     */
    @OneToMany(mappedBy = "itemComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FichaTecItemComProducao> fichasTecnicas = new ArrayList<>();
    @OneToMany(mappedBy = "itemComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemComunicadoProducao> gradeItemComunicadoProducao = new ArrayList<>();
    @OneToMany(mappedBy = "itemComProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemComposicaoCusto> itemComposicaoCusto = new ArrayList<>();
    @OneToMany(mappedBy = "itemComProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEmbalagemProducao> itemEmbProduzidas = new ArrayList<>();
    @OneToMany(mappedBy = "itemComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEventoOsProdSobEnc> itemEventoOsProdSobEnc = new ArrayList<>();
    @OneToMany(mappedBy = "itemComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemComProdOutrosCustos> itensOutrosCustos = new ArrayList<>();
    private Double percentualCustoDesmanche;
    @Column(name = "PERC_CUSTO_DESMANCHE_CONSIDERAD")
    private Double percentualCustoDesmancheConsiderado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * Nullable, like every Double here without an initializer, so code doing arithmetic on a fresh
     * instance has to check for null before unboxing.
     */
    private Double quantidadeTotal;
    private Double quantidadeTotalRef;
    /**
     * Requisicao rows are owned here as well: a requisition dropped from this list is deleted, not
     * just unlinked.
     */
    @OneToMany(mappedBy = "itemComunicadoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Requisicao> requisicoes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PRODUCAO")
    private TipoProducao tipoProducao;
    private Double valorAdCusto;
    private Double valorCustoEmProcesso;
    private Double valorCustoIndireto;
    private Double valorCustoMatPrima;
    private Double valorCustoTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_FORMULA_PRODUTO")
    private GradeFormulaProduto gradeFormulaProduto;
    private Double pesoBruto;
    private Double pesoBrutoMatReq;
    private Double pesoLiquido;
    private Double pesoLiquidoMatReq;
    /**
     * Lazy links load the referenced row on first access, which needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPOS_DEFEITOS")
    private TiposDefeitos tiposDefeitos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    private UnidadeMedida unidadeMedida;
    private Double valorOutrosCustos;

    public ItemComunicadoProducao() {
    }
}
