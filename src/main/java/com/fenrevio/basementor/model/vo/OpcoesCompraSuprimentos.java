/*
 * Entity holding a set of option values tied to an Empresa. The options are stored as Short,
 * String or Double columns, and the default choices are lazy many-to-one links to a CentroCusto,
 * ClassificacaoOrdemCompra, CondicoesPagamento, NaturezaOperacao, StatusOrdemCompra and several
 * situation records. It owns a list of OpcoesCompraSuprimentosOp rows that cascades fully. Only
 * one option has an initial value; every other field starts null, so readers have to treat null as
 * unset.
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
public class OpcoesCompraSuprimentos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Column(name = "ALTERA_NR_SEQ_IT_COMP_NA_EDICAO")
    private String alterarNrSeqItemCompraNaEdicao;
    /**
     * This option is a Double, as are naoSugCustoAutoCotCompras and usarClassificacaoFornecedor,
     * while most other options are Short, so comparisons have to use the matching type.
     */
    private Double atualizarDataNFLiberacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENT_CUSTO_NECESSIDADE_COMP")
    private CentroCusto centroCustoNecessidadeCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_GERAROC")
    private ClassificacaoOrdemCompra classificacaoGerarOC;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOE_PAGAMENTO_IMPORTACA")
    private CondicoesPagamento condicoesPagamentoImportacaoXML;
    private Short conferirNFTerceiros;
    private Double diasValidadeCotCompras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short exibirNecCompraOutrosUs;
    /**
     * This is the only field with an initial value: a new instance starts at 0, not null, but a
     * row loaded with a null column still sets it to null.
     */
    @Column(name = "FILTRA_DE_PARA_EMP_FATOR_CONVER")
    private Short filtrarDeParaEmpresaFatorConversao = 0;
    private Short gerarOCSomenteItensValidos;
    private Short liberacaoEstoque;
    private Short liberacaoFinanceiro;
    private Short liberacaoFiscal;
    /**
     * Unlike the three Short liberacao fields before it, this one is a String.
     */
    private String liberacaoQualidade;
    private Short marcarOpcaoIcmsStSomCusto;
    @Column(name = "NAO_SUG_AUTO_MOD_FISC_COT_COMPR")
    private String naoSugAutoModFiscalCotCompras;
    private Double naoSugCustoAutoCotCompras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /**
     * A child must set opcoesCompra to this instance for its ID_OPCOES_COMPRA key to be written.
     * Every operation cascades, and a child removed from the list is deleted.
     */
    @OneToMany(mappedBy = "opcoesCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesCompraSuprimentosOp> opcoesCompraOp = new ArrayList<>();
    private Double pontuacao;
    private Double precoCotacao;
    @Column(name = "REPLIC_OBS_GRUPO_NECESS_COTACAO")
    private Short replicarObsGrupoNecessidadeCotacao;
    @Column(name = "REPLICAR_OBS_NECESSIDAD_COTACAO")
    private Short replicarObsNecessidadeCotacao;
    /**
     * Four SituacaoCotacaoCompra links and five SituacaoNecessidadeCompra links share their target
     * types and differ only in their join columns, so a link's column name decides which role it
     * fills.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_COTACAO_AVISO_FORN")
    private SituacaoCotacaoCompra situacaoCotacaoAvisoForn;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUAC_COTACA_COMPRA_CADASTR")
    private SituacaoCotacaoCompra situacaoCotacaoCompraCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUAC_COTACA_COMPRA_GERAROC")
    private SituacaoCotacaoCompra situacaoCotacaoCompraGerarOC;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUA_COTACA_LIB_PORTAL_FORN")
    private SituacaoCotacaoCompra situacaoCotacaoLibPortalForn;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDAD_CADASTRO")
    private SituacaoNecessidadeCompra situacaoNecessidadeCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDADE_COTACAO")
    private SituacaoNecessidadeCompra situacaoNecessidadeCotacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDA_DESISTENC")
    private SituacaoNecessidadeCompra situacaoNecessidadeDesistencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDAD_LIBERADA")
    private SituacaoNecessidadeCompra situacaoNecessidadeLiberada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_NECESSIDAD_ORD_COMP")
    private SituacaoNecessidadeCompra situacaoNecessidadeOrdemCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUSOCGERADA")
    private StatusOrdemCompra statusOCGerada;
    private Short tipoConfNFTerceirosItens;
    private Short tipoDataNotaTransferencia;
    private Double usarClassificacaoFornecedor;
    private Short usarDtEmissaoPrevChegada;
    private Short usarLibNecessidadeCompra;
    private Short utilizarSomenteLibSel;
    /**
     * This date has no default and stays null until it is set.
     */
    private Date dataCadastro;

    public OpcoesCompraSuprimentos() {
    }
}
