/*
 * Maps a stored NFC-e with header values such as numero, serie, chaveNFCe, dates, protocol and URL
 * fields, plus links to Empresa, NaturezaOperacao, CondicoesPagamento and other reference data
 * that are only pointed at. It owns lists of NFCeItem, NFCePagamento, observation, volume and
 * other child rows, and several single parts such as NFCeTransp, NFCeTotalizadores, NFCeConsumidor
 * and cancellations, all saved, merged and removed with it by cascade. Two StringBuilder fields
 * hold XML in memory only. Lombok generates every accessor.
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
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveNFCe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTE")
    private ClassificacaoClientes classificacaoCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    /**
     * Cascade ALL on this many-to-one: persisting, merging or removing the NFCe does the same to
     * its NFCeTransp; the other cascaded single links below (enderecoEntrega, inutilizacaoNFe,
     * loteNotas, both cancellations, nfcePessoa, totalizadores, nfCeConsumidor) follow the same
     * rule.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_DADOS_TRANSPORTE")
    private NFCeTransp dadosTransporte;
    private Date dataAtualizacao;
    private Date dataEmissao;
    private Date dataPrevSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_ENTREGA")
    private NFCeEnderecoEntrega enderecoEntrega;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EM_N_FE")
    private FinalidadeEmNFe finalidadeEmNFe;
    /**
     * A second link to FinalidadeEmNFe under its own column; it and finalidadeEmNFe are set
     * independently and nothing here keeps them equal.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FINALIDADE_EMNFE_TIPO")
    private FinalidadeEmNFe finalidadeEmNFeTipo;
    private String formatoImpressao;
    private Short indicadorConsumidorFinal;
    private Short indicadorPresencaConsumidor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERMEDIADOR_COMERCIAL")
    private IntermediadorComercial intermediadorComercial;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INUTILIZACAO_N_FE")
    private InutilizacaoNumeracaoNFe inutilizacaoNFe;
    /**
     * Each mappedBy list is owned by the child's nfce field, which holds the foreign key: a child
     * must point to this NFCe before flush, and orphanRemoval deletes any child dropped from the
     * list.
     */
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeItem> itens = new ArrayList<>();
    private String km;
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeLogPermissaoUsuario> liberacoes = new ArrayList<>();
    /**
     * No mappedBy: a unidirectional one-to-many whose ID_NF_CE_LIVROS_FISCAIS column lives in the
     * LivroFiscal table and is written from this side, so LivroFiscal needs no back reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NF_CE_LIVROS_FISCAIS")
    private List<LivroFiscal> livrosFiscais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_NOTAS")
    private NFCeLoteNotas loteNotas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private String motivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NF_CE_CANCELAMENTO")
    private NFCeCancelamento nfCeCancelamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NF_CE_CONTROLE_CAIXA")
    private NFCeControleCaixa nfCeControleCaixa;
    /**
     * A second NFCeCancelamento link in its own column, independent of nfCeCancelamento; both
     * cascade ALL, so removing the NFCe removes whichever records they hold.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NFCE_CANCELAMENTO_ANTERIOR")
    private NFCeCancelamento nfceCancelamentoAnterior;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NFCE_PESSOA")
    private NFCePessoa nfcePessoa;
    private String nrProtocolo;
    private Long numero;
    private Integer numeroRandomico;
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeObsContrib> obsContribuinte = new ArrayList<>();
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeObsFisco> obsFisco = new ArrayList<>();
    private String obsGeralContrib;
    private String obsGeralFisco;
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCePagamento> pagamentos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_EMISSAO_N_FE")
    private PeriodoEmissaoNFe periodoEmissaoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_AUTORIZADA")
    private Pessoa pessoaAutorizada;
    private String placaVeiculo;
    @OneToMany(mappedBy = "nfce", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DadosRecAgrNFCe> receitasAgronomicas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private String serialForSinc;
    private String serie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
    private SituacaoDocumento situacaoDocumento;
    private Integer status;
    private Short tipoIntermediadorComercial;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TOTALIZADORES")
    private NFCeTotalizadores totalizadores;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_NFE")
    private VersaoNFe versaoNfe;
    private String versaoPdv;
    /**
     * mappedBy is nfCe here, not nfce as in the other lists, because it must match the exact field
     * name in NFCeVolume.
     */
    @OneToMany(mappedBy = "nfCe", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NFCeVolume> volumes = new ArrayList<>();
    /**
     * Transient: neither StringBuilder is written to or read from the database, so an NFCe loaded
     * from storage has both null until code fills them again.
     */
    @Transient
    private StringBuilder xml;
    @Transient
    private StringBuilder xmlAutorizacao;
    private String ambiente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    private String codigoCSCContribuinte;
    private Date dataAutorizacao;
    private String digestValue;
    private String digitoVerificador;
    private String identificadorCSCContribuinte;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NF_CE_CAIXA")
    private NFCeCaixa nfCeCaixa;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NF_CE_CONSUMIDOR")
    private NFCeConsumidor nfCeConsumidor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBJ_OBS_GERAL_CONTRIB")
    private ObjectObsDinamica objObsGeralContrib;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBJ_OBS_GERAL_FISCO")
    private ObjectObsDinamica objObsGeralFisco;
    /**
     * An NFCePeriodoEmissao link kept alongside periodoEmissaoNFe, which points to a different
     * type, PeriodoEmissaoNFe, through its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PERIODO_EMISSAO_NF_CE")
    private NFCePeriodoEmissao periodoEmissaoNFCe;
    private Short tipoAmbiente;
    private Short tipoEmissao;
    private Short tipoEntSai;
    private String urlConsulta;
    private String urlQrCode;
    private String versaoAplicativo;
    private Short reprocessado;

    /**
     * Public no-argument constructor as JPA requires for loading; all lists start empty and every
     * other field is null.
     */
    public NFCe() {
    }

    /**
     * The NFC-e's number, as the error texts that name it show it.
     */
    @Override
    public String toString() {
        // String.valueOf on a Long goes through valueOf(Object), so numero 1234 gives "1234" and a
        // null numero gives "null" rather than an exception.
        return String.valueOf(numero);
    }
}
