/*
 * A JPA entity for an RPS, holding tax rates, bases and amounts as Double fields, lazy many-to-one
 * references to registers, and child collections it owns. The child lists use mappedBy, so the
 * child rows hold the foreign key back to this RPS and must reference it, and dropping a child
 * from a list deletes it. Several single references cascade every operation, so they are saved,
 * merged and deleted together with the RPS. toString returns only the number.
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
public class Rps implements InterfaceVO {

    /**
     * The key stays null until the provider draws it from a sequence on persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaContSoc;
    private Double aliquotaInss;
    private Double aliquotaIr;
    private Double aliquotaIss;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    /**
     * The provider may leave a lazy reference like this one unloaded until its first access, so
     * reading it after the persistence context closes can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_APURACAO_CONTRATO_LOCACAO")
    private ApuracaoLocacaoContrato apuracaoContratoLocacao;
    private Double bcCofins;
    private Double bcCsll;
    private Double bcInss;
    private Double bcIr;
    private Double bcIss;
    private Double bcOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    private String chaveNFSe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE")
    private Cidade cidade;
    /**
     * The field name differs from its type ClassificacaoClientes, and JPQL must use the field name
     * classificacaoPessoas.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOAS")
    private ClassificacaoClientes classificacaoPessoas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CNAE")
    private CNAE cnae;
    private Date competencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    /**
     * A many-to-one with CascadeType.ALL: persisting the RPS also persists a new
     * RpsDadosNFSeNacional, and removing the RPS also removes the referenced row. The same holds
     * for dadosObra, impostoCBS, impostoIBS and loteContabil.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_NF_SE_NACIONAL")
    private RpsDadosNFSeNacional dadosNFSeNacional;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_OBRA")
    private RpsDadosObra dadosObra;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataExecucaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Double entradaSaida;
    private Short gerarFinanceiro;
    private String grupoApuracaoLocacao;
    private Date horaEmissao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_CBS")
    private RpsItemCbs impostoCBS;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_IBS")
    private RpsItemIbs impostoIBS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    /**
     * Set ItemPedidoRPS.rps on every added item, because that field writes the foreign key. The
     * same applies to itensRps, pedidos and preRpsTransporte.
     */
    @OneToMany(mappedBy = "rps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPedidoRPS> itemPedidoRps = new ArrayList<>();
    @OneToMany(mappedBy = "rps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemServicoRPSRPS> itensRps = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_RPS")
    private ModeloRPS modeloRps;
    private Short modoArredondamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NBS")
    private Nbs nbs;
    private Long numero;
    private Long numeroNFse;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_DINAMICA")
    private ObjectObsDinamica obsDinamica;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    private String parcelas;
    @OneToMany(mappedBy = "rps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PedidoRps> pedidos = new ArrayList<>();
    /** The discounts start at zero: the fiscal calculation of a new RPS subtracts them. */
    private Double percDescontoIncondicionado = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CRED")
    private PlanoConta planoContaCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEB")
    private PlanoConta planoContaDeb;
    @OneToMany(mappedBy = "rps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreRpsTransporte> preRpsTransporte = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIME_ESP_TRIBUTACAO")
    private RegimeEspecialTributacaoRPS regimeEspTributacao;
    /**
     * mappedBy must match the field named RPS in RepresentanteContratoComissao exactly, with the
     * capital letters.
     */
    @OneToMany(mappedBy = "RPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RepresentanteContratoComissao> representantes = new ArrayList<>();
    private String serie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVICO_RPS")
    private ServicoRPS servicoRPS;
    private Short status;
    private Double taxaTributacaoEstadual;
    private Double taxaTributacaoFederal;
    private Double taxaTributacaoMunicipal;
    private Short tipoIss;
    /**
     * Each Titulo added here needs its rps field set, and deleting the RPS deletes all of its
     * titles through the cascade.
     */
    @OneToMany(mappedBy = "rps", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_TOM_PREST_RPS")
    private UnidadeFatTomPrestRPS unidadeTomPrestRPS;
    private Double valorBaseCalculo;
    private Double valorCofins;
    private Double valorCofinsST;
    private Double valorContSoc;
    private Double valorDeducoes;
    /**
     * Both discount amounts also start at 0.0 on a new instance. On load the column value replaces
     * this default, so a null column gives null again.
     */
    private Double valorDescontoCondicionado = 0.0;
    private Double valorDescontoIncondicionado = 0.0;
    private Double valorInss;
    private Double valorIr;
    private Double valorIss;
    private Double valorIssRetido;
    private Double valorLiquidoNfse;
    private Double valorOutros;
    private Double valorPis;
    private Double valorPisST;
    private Double valorServico;
    private Double valorUnitario;
    private Double bcPis;
    private String codigoControle;
    private String codigoTributacaoMunServ;
    private String codigoTributacaoNacServ;
    private String codigoVerificacao;
    private String descricaoTributosRps;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINATARIO")
    private Pessoa destinatario;
    private String discriminacao;
    private String email;
    private Short exigibilidadeISS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICADOR_OPERACAO_SERVICO")
    private IndicadorOperacaoServico indicadorOperacaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_RPS")
    private LoteRps loteRps;
    private String motivoCancelamento;
    private Short movimentaEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO_RPS")
    private NaturezaOperacaoRps naturezaOperacaoRps;
    private String observacao;
    private Short regimeEspecialRecol;
    private Short rpsImportado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
    private SituacaoDocumento situacaoDocumento;
    private Short tipoCofins;
    private Short tipoPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_RPS")
    private TipoRps tipoRps;
    /**
     * This cascades persist, merge, refresh and detach but not remove, so a new ReinfTipoServico
     * is saved with the RPS, while deleting the RPS leaves the service type row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_TIPO_SERVICO")
    private ReinfTipoServico tipoServico;
    private Double valorTributacaoEstadual;
    private Double valorTributacaoFederal;
    private Double valorTributacaoMunicipal;
    private String faturaCte;

    /**
     * Used by JPA to build instances on load.
     */
    public Rps() {
    }

    /**
     * The RPS number, as the texts that name an RPS ("O RPS {0}") show it.
     */
    @Override
    public String toString() {
        // Because String.valueOf(Object) is used, numero 4521 gives "4521" and a null numero gives
        // the text "null" rather than an exception.
        return String.valueOf(numero);
    }
}
