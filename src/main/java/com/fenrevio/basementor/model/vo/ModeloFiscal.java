/*
 * Maps a fiscal model that holds a description, many Short flags and codes, Double minimum values
 * and calculation-type fields, and references to CFOP-related data, a ReinfNaturezaRendimento and
 * a CNAE. It links to tax sub-models for CBS/IBS, ICMS, IPI, IS, PIS/COFINS and product. It also
 * owns eight child lists for person category, ICMS adjustment setup, company, operation nature,
 * NCM, contributor and fiscal observations, and UF. Each list is mapped by the child's
 * modeloFiscal field and cascaded with orphan removal, so children are saved and deleted with the
 * model.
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
public class ModeloFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    /**
     * The same rule holds for all eight lists: the child's modeloFiscal field writes the foreign
     * key, so set it on every child added, and removing a child from a list deletes its row.
     */
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CategoriaPessoaModFiscal> categoriaPessoa = new ArrayList<>();
    private String cfop;
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConfigAjusteIcmsDocFiscalModFiscal> configuracaoAjusteIcmsDocFiscal = new ArrayList<>();
    /**
     * Starts at 0 on a new instance, while the other Short flags start null, so an unsaved model
     * already carries a value here.
     */
    private Short criarAjustesDocumentoFiscal = 0;
    private Short descartarDapi;
    private String descricao;
    private Short disponivelNFCe;
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloFiscalEmpresa> empresas = new ArrayList<>();
    private Short gerarFinanceiro;
    private String imprimirPrevImpInfProd;
    private String integrarPatrimonio;
    private Short issRetido;
    /**
     * The five tax sub-models referenced here (CBS/IBS, ICMS, IPI, IS, PIS/COFINS) have no
     * cascade, so each must be persisted before this model is flushed; ModeloFiscalProduto below
     * is the one that cascades.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CBS_IBS")
    private ModeloFiscalCbsIbs modeloFiscalCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_ICMS")
    private ModeloFiscalIcms modeloFiscalIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_IPI")
    private ModeloFiscalIpi modeloFiscalIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_IS")
    private ModeloFiscalIs modeloFiscalIs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_PIS_COFINS")
    private ModeloFiscalPisCofins modeloFiscalPisCofins;
    /**
     * Cascade ALL includes REMOVE: deleting this model also deletes the referenced
     * ModeloFiscalProduto row, and persisting this model persists a new product model with it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_MODELO_FISCAL_PRODUTO")
    private ModeloFiscalProduto modeloFiscalProduto;
    private Short movimentacaoFisica;
    private Short naoCalcularSuframa;
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NaturezaOperacaoModFiscal> naturezaOperacao = new ArrayList<>();
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NcmModFiscal> ncms = new ArrayList<>();
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloFiscalObsContrib> observacoesContrib = new ArrayList<>();
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloFiscalObsFisco> observacoesFisco = new ArrayList<>();
    private Short opcaoContabilizacao;
    private Short suframa;
    private Double sugValorUnitarioFatNFe;
    private Double tipoCalculoCide;
    private Double tipoCalculoImpImportacao;
    private Short tipoCfop;
    private Short tipoContSoc;
    private Integer tipoFunrural;
    private Short tipoINSS;
    private Short tipoIRRF;
    private Short tipoInscricaoEstadual;
    private Short tipoInscricaoFederal;
    private Integer tipoLei10833;
    private Short tipoOutros;
    private Integer tipoRat;
    private Integer tipoSenar;
    private Double tipoSestSenat;
    private Integer tipoTaxaAnimal;
    @OneToMany(mappedBy = "modeloFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloFiscalUF> unidadeFederativas = new ArrayList<>();
    private Short utilizaCodigoFCI;
    private Double valorMinimoCSLL;
    private Double valorMinimoIR;
    private Double valorMinimoISS;
    private Double valorMinimoInss;
    private Double valorMinimoOutros;
    private Short compoeFluxoVenda;
    private Short compoeAquisicaoRural;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REINF_NATUREZA_RENDIMENTO")
    private ReinfNaturezaRendimento reinfNaturezaRendimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnae;
    private Short opcaoContabilizacaoCPV;

    /**
     * The fiscal model's description, as the labels and messages that name it show it.
     */
    @Override
    public String toString() {
        // Returns null while descricao is unset, so a caller that needs text must handle that
        // case.
        return descricao;
    }
}
