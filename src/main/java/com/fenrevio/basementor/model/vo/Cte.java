/*
 * Persistent Cte record that holds its number, series, keys, dates, flags and many lazily loaded
 * lookup references. Every list field cascades every operation with orphan removal, so child rows
 * are saved with the Cte and deleted when dropped or when the Cte is deleted. Six sub-records
 * (aquaviario, cargo info, info, tax values, collection and delivery addresses) hang off
 * many-to-one links with full cascade. Most lists use a back-reference in the child; livrosFiscais
 * and the two observation lists use a join column in the child table instead.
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
public class Cte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * As for every mappedBy list here, the child's cte field owns the foreign key, so a child
     * added to the list must reference this Cte or it is saved with a null parent key.
     */
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AverbacaoCte> averbacaoCte = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private String chaveCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_FIM")
    private Cidade cidadeFim;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE_TOMADOR")
    private UnidadeFatCliente clienteTomador;
    /**
     * Full cascade on a many-to-one: persisting or merging the Cte does the same to the
     * CteAquaviario, and removing the Cte removes it too, so two Cte rows sharing one instance
     * would lose it when either is deleted. CteAquaviario also has its own cte back-link in a
     * separate column, and the two are set independently.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CTE_AQUAVIARIO")
    private CteAquaviario cteAquaviario;
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CTeAutDownloadXML> cteDownloadXML = new ArrayList<>();
    /**
     * Same full cascade as cteAquaviario: the referenced CteInfCarga is saved and removed along
     * with this Cte.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CTE_INF_CARGA")
    private CteInfCarga cteInfCarga;
    /**
     * Full cascade here too, so the CTeInfo row shares this Cte's lifecycle.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CTE_INFO")
    private CTeInfo cteInfo;
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CteLacres> cteLacres = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CteNf> cteNf = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CTeNFe> cteNfe = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CteOnu> cteOnu = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CteOrdemColeta> cteOrdemColeta = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CTeOutros> cteOutros = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CteSeguro> cteSeguro = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CTeServVincMultimodal> cteServVincMultimodal = new ArrayList<>();
    /**
     * Self-reference in its own column; with no cascade, the referenced Cte must already be
     * persisted, and it is kept apart from the chaveCteSubstituicao string below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE_SUBSTITUICAO_ORIGINAL")
    private Cte cteSubstituicaoOriginal;
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CTeVeiculosTransportados> cteVeiculosTransportados = new ArrayList<>();
    /**
     * Tax values cascade every operation, so deleting the Cte deletes its CteVlrImpostos row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CTE_VLR_IMPOSTOS")
    private CteVlrImpostos cteVlrImpostos;
    private Date dataCadastro;
    private Date dataEmissao;
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmissorDocAntCTe> emissorDocAntCTe = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Both address records cascade fully, so a CteEnderecoColeta or CteEnderecoEntrega set here is
     * inserted with the Cte without a separate save.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_COLETACTE")
    private CteEnderecoColeta enderecoColetaCTe;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_ENTREGACTE")
    private CteEnderecoEntrega enderecoEntregaCTe;
    /**
     * No cascade, so the cancellation event must be persisted before the Cte that points to it is
     * flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVT_C_TE_CANCELAMENTO")
    private EvtCTeCancelamento evtCTeCancelamento;
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EvtCTeCartaCorrecao> evtCTeCartaCorrecao = new ArrayList<>();
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCte> itemCte = new ArrayList<>();
    /**
     * Without mappedBy, this join column sits in the LivroFiscal table and is written from the Cte
     * side: adding an entry makes the provider set ID_CTE_LIVROS_FISCAIS, and removing it deletes
     * the row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CTE_LIVROS_FISCAIS")
    private List<LivroFiscal> livrosFiscais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL_FAT")
    private LoteContabil loteContabilFat;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FATURAMENTO_C_TE")
    private LoteFaturamentoCTe loteFaturamentoCTe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL_CTE")
    private ModeloFiscalCte modeloFiscalCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /**
     * The only field toString uses; numeroInformado is stored separately and does not feed it.
     */
    private Long numero;
    /**
     * Both observation lists hold ObservacaoEstNota rows kept apart only by their join columns,
     * ID_CTE_OBS_EST and ID_CTE_OBS_FISCO; placing one instance in both lists sets both columns,
     * and removing it from either list deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CTE_OBS_EST")
    private List<ObservacaoEstNota> observacaoEstNota = new ArrayList<>();
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_CTE_OBS_FISCO")
    private List<ObservacaoEstNota> observacaoIntFisco = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    /**
     * Debtor and creditor accounts are both PlanoConta references in separate columns, set
     * independently of each other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEVEDOR")
    private PlanoConta planoContaDevedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROGRAMACAO_VIAGENS")
    private ProgramacaoViagens programacaoViagens;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REMETENTE_DESTINATARIO")
    private RemetenteDestinatarioFrete remetenteDestinatario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private String serie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
    private SituacaoDocumento situacaoDocumento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CTE")
    private TipoCTE tipoCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_OPERACAO_CTE")
    private TipoOperacaoCte tipoOperacaoCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_OPERACAO_FRETE")
    private TipoOperacao tipoOperacaoFrete;
    /**
     * Titles cascade every operation, so deleting the Cte deletes its Titulo rows.
     */
    @OneToMany(mappedBy = "cte", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    /**
     * Expedidor and recebedor reference the same type through different columns.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_EXPEDIDOR")
    private UnidadeFatTransporte unidadeFatTransporteExpedidor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_RECEBEDOR")
    private UnidadeFatTransporte unidadeFatTransporteRecebedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FED_FISCAL")
    private UnidadeFederativa unidadeFedFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_CTE")
    private VersaoCTe versaoCte;
    private Short aprovadoAverbacao;
    private Short canceladoAverbacao;
    private String chaveComplementar;
    private String chaveCteInf;
    private String chaveCteSubstituicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_INICIO")
    private Cidade cidadeInicio;
    /**
     * Stored as plain Integers beside chaveCte; nothing in this class derives them from the key or
     * checks them against it.
     */
    private Integer codChaveAcesso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE_COMPLEMENTAR")
    private Cte cteComplementar;
    private Date dataPrevEntrega;
    private Integer digitoVerificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMA_PAGTO_CTE")
    private FormaPagtoCte formaPagtoCte;
    private Short indCteGlobalizado;
    private Short indicadorRetira;
    private Short informarCargaManuais;
    private Short informarCompManuais;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODAL_CTE")
    private TipoModal modalCte;
    private String numeroAverbacao;
    private Long numeroInformado;
    private String observacaoGeral;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_EMISSAO_CTE")
    private PeriodoEmissaoCTe periodoEmissaoCte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CREDOR")
    private PlanoConta planoContaCredor;
    private Short tipoInfCte;
    private Short enviarCteStratum;
    private Short statusStratum;
    /**
     * remetente and destinatario share clienteTomador's type but each has its own column, and they
     * are independent of the remetenteDestinatario reference of a different type.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REMETENTE")
    private UnidadeFatCliente remetente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINATARIO")
    private UnidadeFatCliente destinatario;
    /**
     * A single key string stored independently of the cteNfe list.
     */
    private String chaveNFE;

    /**
     * No-argument constructor required by JPA.
     */
    public Cte() {
    }

    /**
     * The CT-e number, as the posting history that names it shows it.
     */
    @Override
    public String toString() {
        // valueOf on the Long uses the Object overload, so a null numero gives "null"; numero 1234
        // gives "1234" with no padding and no series.
        return String.valueOf(numero);
    }
}
