/*
 * Maps one pre-event row that links, through lazily fetched many-to-one foreign keys, to the many
 * records it can relate to, alongside a hash, validity dates, entity description strings and Short
 * flags. Events form a chain through the self references eventoAnterior and eventoPosterior.
 * EsocProcessoTrabalhista, EsocReaberturaEventos and EsocS1010 each own a collection of these rows
 * through the processoTrabalhista, reaberturaEventos and esocS1200 fields, so those fields, not
 * the parents' lists, decide which foreign key is written.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocPreEvento implements InterfaceVO {

    /**
     * Stays null on a new instance until persisting draws a value from the database sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every association in this entity is LAZY, so the related row is loaded on first access,
     * which needs an open persistence context; each JoinColumn names the foreign key column in
     * this table.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADMISSAO_PRE_LIMINAR")
    private RegistroAdmissaoPreLiminar admissaoPreLiminar;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AFASTAMENTO_COLABORADOR")
    private AfastamentoColaborador afastamentoColaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AQUISICAO_PRODUCAO_RURAL")
    private ReinfAquisicaoProdRural aquisicaoProducaoRural;
    private String codigoHashPreEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES")
    private EsocCondicoesAmbientaisTrabalho condicoes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONVOCACAO")
    private ConvocacaoTrabIntermitente convocacao;
    private Date dataCadastro;
    /**
     * dataInicioVal and dataFimVal are independent columns; nothing here requires the start to
     * precede the end.
     */
    private Date dataFimVal;
    private Date dataInicioVal;
    /**
     * descricaoEntidade, identificacaoEntidade and classeEntidade are plain strings, not foreign
     * keys, so nothing checks them against an existing row.
     */
    private String descricaoEntidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMISSAO_AVISO")
    private EmissaoAvisoTrabalhado emissaoAviso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA_RH")
    private EmpresaRh empresaRH;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CADASTRO_REINTEGRACAO")
    private EsocCadastroReintegracao2298 esocCadastroReintegracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_EVENTO")
    private EsocEvento esocEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_FECHAMENTO_FOLHA")
    private EsocFechamentoFolha esocFechamentoFolha;
    private String esocPagamentoContigencia;
    /**
     * Although named esocS1200, this field references EsocS1010 and is the mappedBy target of
     * EsocS1010.preEventosEsocial; setting it writes the foreign key, while adding to that list
     * alone does not.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_S1200")
    private EsocS1010 esocS1200;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_S1210")
    private ESocS1020 esocS1210;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTABELECIMENTO")
    private EsocCadastroEstabelcimento estabelecimento;
    /**
     * Carries no cascade, so the earlier event must already be managed or be persisted separately
     * before this one is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_ANTERIOR")
    private EsocPreEvento eventoAnterior;
    /**
     * Cascades PERSIST and MERGE forward along the chain: persisting event A whose eventoPosterior
     * is a new event B persists B too, and B's own posterior in turn, whereas eventoAnterior never
     * cascades back.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_EVENTO_POSTERIOR")
    private EsocPreEvento eventoPosterior;
    /**
     * Boxed Short flags, here and in eventoRetificacao, formaGeracao, tipoEvento and
     * desativarEnvio, may be null; no value range is enforced at the entity level.
     */
    private Short eventoProdRestritaProducao;
    private Short eventoRetificacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXCLUSAO_EVENTOS")
    private ExclusaoEventosEsocial exclusaoEventos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_EVENTOS")
    private EsocFechamentoEventosPeriodicos fechamentoEventos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FERIAS_COLABORADOR")
    private FeriasColaborador feriasColaborador;
    private Short formaGeracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    private String identificacaoEntidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFO_HORARIO")
    private InfoHorarioTrabalho infoHorario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANCAMENTO_ATESTADO")
    private AtestadoMedicoColaborador lancamentoAtestado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTACAO_TRBUTARIA")
    private EsocCadastroLotacaoTributaria lotacaoTrbutaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MONITORAMENTO")
    private EsocMonitoramentoSaude monitoramento;
    /**
     * Owning side of EsocReaberturaEventos.preEventosEsocial, which has orphanRemoval, so removing
     * this row from that list deletes it from the database.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REABERTURA_EVENTOS")
    private EsocReaberturaEventos reaberturaEventos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RECISAO")
    private Recisao recisao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUSPENSAO_FERIAS")
    private FeriasColaboradorSuspensao suspensaoFerias;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PROCESSO")
    private TabelaProcessosEsoc tabelaProcesso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO_TSV")
    private TerminoTrabalhadorSemVinculo terminoTsv;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    private Short tipoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO_ESOCIAL")
    private TipoEventoEsocial tipoEventoEsocial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFERENCIA_COLABORADOR")
    private TransferenciaColaborador transferenciaColaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CAT")
    private EsocComunicadoAcidTrab cat;
    private String classeEntidade;
    private Short desativarEnvio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXAME_TOXICOLOGICO")
    private EsocExameToxicologico exameToxicologico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FOLHA_COMPLEMENTAR")
    private PagamentoFolhaCompColaborador folhaComplementar;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFO_TRIBU_DECOR_PROCES_TRAB")
    private EsocInfoTributosDecorrentesProcessoTrab infoTributosDecorrentesProcessoTrab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA_RECISAO")
    private MovimentoFolha movimentoFolhaRecisao;
    private String numeroReciboRetificado;
    /**
     * Owning side of EsocProcessoTrabalhista.preEventosEsocial; removing this row from that
     * cascaded, orphan-removing list deletes it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROCESSO_TRABALHISTA")
    private EsocProcessoTrabalhista processoTrabalhista;
    private Double salarioColaborador;

    /**
     * No-arg constructor used by the persistence provider when it instantiates rows; it leaves
     * every field null.
     */
    public EsocPreEvento() {
    }
}
