/*
 * Persists a fiscal note in table NOTA_PROPRIA, made of header numbers, dates, flags and keys,
 * lazy many-to-one links to company, customer data, nature, payment and transport, and child lists
 * such as items, volumes, payments and observations. Child rows in the mappedBy lists store the
 * link in their own field, while livrosFiscais is linked from this side. Several single-valued
 * links cascade every operation, so saving or deleting a note also saves or deletes those records.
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

@Entity
@Table(name = "NOTA_PROPRIA")
@Getter
@Setter
public class NotaFiscalPropria implements InterfaceVO {

    /**
     * Stored in column ID_NOTA_PROPRIA and filled from a sequence on persist, so it is null on a
     * new note until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_NOTA_PROPRIA")
    private Long identificador;
    /**
     * Cascades persist, merge, refresh and detach but not remove: a new CadastroNacionalObra is
     * saved with the note, yet deleting the note leaves that row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CADASTRO_NACIONAL_OBRA")
    private CadastroNacionalObra cadastroNacionalObra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @Column(name = "CHAVE_NFE")
    private String chaveNFE;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTE")
    private ClassificacaoClientes classificacaoCliente;
    private Integer codChaveAcesso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
    private CondicoesPagamento condicaoPagamento;
    private Short contribuinteEstado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    private CotacaoMoeda cotacaoMoeda;
    /**
     * Cascade ALL on a many-to-one means removing the note also removes this DadosTransNfPropria
     * row, so the row must not be shared with another note.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_TRANS_NF_PROPRIA")
    private DadosTransNfPropria dadosTransNfPropria;
    private Date dataAtualizacao;
    private Date dataCadastro;
    /**
     * The field dataEmissaoNota maps to column DATA_EMISSAO, so JPQL queries use the field name
     * and native SQL uses the column name.
     */
    @Column(name = "DATA_EMISSAO")
    private Date dataEmissaoNota;
    private Date dataEntradaSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEVOLUCAO_VENDAS")
    private DevolucaoVendas devolucaoVendas;
    private Integer digitoVerificador;
    /**
     * Plain lazy links such as this one cascade nothing: the referenced Empresa must already be
     * persisted before the note is flushed, and deleting the note leaves it in place.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Same cascade ALL rule as dadosTransNfPropria: the cancellation event record is saved, merged
     * and deleted together with the note.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_EVT_N_FE_CANCELAMENTO")
    private EvtNFeCancelamento evtNFeCancelamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXPEDICAO")
    private Expedicao expedicao;
    private Short faturadoSuframa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EM_N_FE")
    private FinalidadeEmNFe finalidadeEmNFe;
    /**
     * Two independent links to FinalidadeEmNFe, through ID_FINALIDADE_EM_N_FE and
     * ID_FINALIDADE_EMNFE_TIPO, the same columns NaturezaOperacao uses for its pair.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EMNFE_TIPO")
    private FinalidadeEmNFe finalidadeEmNFeTipo;
    private Short formatoImpressao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_GRUPO_DOCUMENTOS_REF_PR")
    private GrupoDocumentosRefPR grupoDocumentosRefPR;
    private Short indicadorConsumidorFinal;
    private Short indicadorPresencaConsumidor;
    /**
     * These child rows map the link through their notaFiscalPropria field, so each added payment
     * must point back to this note; removing one from the list deletes it on flush.
     */
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InfPagamentoNfPropria> infPagamentoNfPropria = new ArrayList<>();
    private Short informarNotaObra;
    /**
     * Like the other cascade ALL single links (grupoDocumentosRefPR, inutilizacaoNFe,
     * localEntregaNFPropria, localRetiradaNFPropria), this record is created, merged and deleted
     * along with the note.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INTEGRACAO_NT_PROPRIA_NOTAS")
    private IntegracaoNotaPropriaNotas integracaoNotaPropriaNotas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERMEDIADOR_COMERCIAL")
    private IntermediadorComercial intermediadorComercial;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INUTILIZACAO_N_FE")
    private InutilizacaoNumeracaoNFe inutilizacaoNFe;
    /**
     * Same ownership as the other mappedBy lists: each ItemNotaFiscalPropria sets
     * notaFiscalPropria, and deleting the note deletes its items.
     */
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemNotaFiscalPropria> itensNotaPropria = new ArrayList<>();
    /**
     * Unlike the mappedBy lists, this side writes ID_NOTA_FISCAL_PROPRIA on the LivroFiscal rows,
     * so adding a row to the list is enough to link it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private List<LivroFiscal> livrosFiscais = new ArrayList<>();
    private String localEmbarque;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOCAL_ENTREGA_NF_PROPRIA")
    private LocalEntregaNFPropria localEntregaNFPropria;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOCAL_RETIRADANFPROPRIA")
    private LocalRetiradaNFPropria localRetiradaNFPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    /**
     * Joins on ID_NATUREZA_OPERACAO, the identifier column of NaturezaOperacao.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
    private NFCeControleCaixa nfceControleCaixa;
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFeAutDownloadXML> nfeAutDownloadXML = new ArrayList<>();
    private String notaEmpenho;
    /**
     * Mapped by notaPropria rather than notaFiscalPropria, so NotaFiscalPropriaFreteCtrc names its
     * back reference differently from the other children.
     */
    @OneToMany(mappedBy = "notaPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NotaFiscalPropriaFreteCtrc> notaPropriaFreteCtrc = new ArrayList<>();
    private String nrContrato;
    private String nrPedidoCompra;
    private Integer numeroNota;
    private String observacao;
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoIntFiscalNotaFiscalPropria> observacaoIntFiscalNotaFiscalPropria = new ArrayList<>();
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoNotaPropria> observacaoNota = new ArrayList<>();
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_EMISSAO_N_FE")
    private PeriodoEmissaoNFe periodoEmissaoNFe;
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DadosRecAgrNfPropria> receitasAgronomicas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private String serialForSinc;
    private String serie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
    private SituacaoDocumento situacaoDocumento;
    private Short status;
    /**
     * Each TicketFiscal row stores the link in its notaFiscalPropria field, and every operation on
     * the note cascades to the tickets.
     */
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TicketFiscal> ticketsFiscal = new ArrayList<>();
    private Short tipoIntermediadorComercial;
    private Short tipoObraConstrucao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR_REDESPACHO")
    private TransportadorRedespacho transportadorRedespacho;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EMBARQUE")
    private UnidadeFederativa ufEmbarque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    /**
     * A new note starts with an empty ValoresNfPropria, which cascade ALL inserts along with the
     * note unless it is replaced; a loaded note holds the stored row instead.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_VALORES_NF_PROPRIA")
    private ValoresNfPropria valoresNfPropria = new ValoresNfPropria();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_NFE")
    private VersaoNFe versaoNfe;
    @OneToMany(mappedBy = "notaFiscalPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<VolumeNFe> volumes = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENTRADA_ESTOQUE")
    private WmsEntradaEstoque wmsEntradaEstoque;
    private String chaveNFEInf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSUMO_ATIVO")
    private ConsumoAtivo consumoAtivo;
    private Short enviadoReceita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVTENTO_EPEC")
    private EvtNFeEpec evtentoEpec;
    private Short geradaNFCe;
    private Date horaEmissao;
    private Date horaEntradaSaida;
    private Short indicadorEmitente;
    /**
     * These column names are set explicitly and are shorter than the field names, so native SQL
     * must use the column names given here.
     */
    @Column(name = "INFORMAR_DADOS_REFORMA_TRIBUTAR")
    private Short informarDadosReformaTributaria;
    @Column(name = "INFORMAR_LOCAL_ENTREGA_NF_PROP")
    private Short informarLocalEntregaNFPropria;
    private String inscricaoSuframa;
    private String km;
    private Short liberarImpDanfe;
    private String motivo;
    private String nrProtocolo;
    private Integer numeroNotaInf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_AUTORIZADA")
    private Pessoa pessoaAutorizada;
    private String placaVeiculo;
    private String serieInf;
    private Short tipoEmissao;
    private Short transferidaFilial;
    private String versaoPdv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;

    /**
     * No-argument constructor that JPA uses when it builds notes from rows.
     */
    public NotaFiscalPropria() {
    }

    /**
     * The note's number, as the texts that name a note ("NFP. ", "A nota fiscal {0}") show it.
     */
    @Override
    public String toString() {
        // Uses String.valueOf on an Integer, so number 1534 gives "1534" and a note with no
        // numeroNota yet gives the text null.
        return String.valueOf(numeroNota);
    }
}
