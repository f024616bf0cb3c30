/*
 * Central collaborator entity that implements both InterfaceVO and InterfaceVOEsocial. It keeps
 * admission, payroll, schedule, document and contact attributes, and it has lazy many-to-one links
 * to reference entities such as Pessoa, Empresa, Funcao and CentroCusto. It also owns several
 * child lists by cascade. Each list is mapped by a field named colaborador on the child class, so
 * a child's foreign key is written only from that field. toString takes the name from the linked
 * Pessoa and falls back to the key.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
public class Colaborador implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AfastamentoColaborador> afastamentos = new ArrayList<>();
    private Short ativo;
    private String carteiraHabilitacao;
    private String categoriaCNH;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_SEFIP")
    private CategoriaSefip categoriaSefip;
    /**
     * Holds a single cost-centre link. ColaboradorCentroCusto rows also reference a collaborator
     * and a periodo, but this class keeps no list of them and does not update this field from
     * them.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_NASCIMENTO")
    private Cidade cidadeNascimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    /**
     * Uses the same type ClassificacaoClientes as classificacaoClientes but its own column
     * ID_CLASSIFICACAO_PESSOA, so the two links are set independently.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;
    private String codigoSincronizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
    private CondicoesPagamento condicaoPagamento;
    private Date dataAdmissao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataDemissao;
    private Date dataTerminoEstagio;
    private Date dataValidadeCNH;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEPARTAMENTO")
    private DepartamentoColaborador departamento;
    /**
     * Two separate dependent lists exist: dependentesColaborador holds DependenteColaborador rows,
     * and dependentes at the end holds ColaboradorDependente rows. Each is owned by its own child
     * class's colaborador field, and nothing here keeps them in step.
     */
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DependenteColaborador> dependentesColaborador = new ArrayList<>();
    private Double diasJornada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_CATEGORIA_TRABALHADOR")
    private EsocCategoriaTrabalhador esocCategoriaTrabalhador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_INDICATIVO_INSS")
    private EsocIndicativoInss esocIndicativoInss;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EventoColaborador> eventos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FUNCAO")
    private Funcao funcao;
    private String grauExposicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRAU_INSTRUCAO")
    private GrauInstrucao grauInstrucao;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<HistoricoHorarioColaborador> historicoHorario = new ArrayList<>();
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<HistoricoLotacaoTributaria> historicoLotacaoTributaria = new ArrayList<>();
    /**
     * Holds a single HorarioTrabalho link, while historicoHorario keeps
     * HistoricoHorarioColaborador rows separately, and this class does not sync the two.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HORARIO_TRABALHO")
    private HorarioTrabalho horarioTrabalho;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ColaboradorHoraExtra> horasExtras = new ArrayList<>();
    private Double horasMesColaborador;
    private Double horasTrabDia;
    private String indicativoAdmissao;
    private Short informarReciboManual;
    private String instituicaoEnsinoEstagio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCAL_TRABALHO_COLAB_CIDADE")
    private LocalTrabalhoColaboradorCidade localTrabalhoColaboradorCidade;
    private String lotacaoTributaria;
    /**
     * multiplosVinculos holds EsocIndInssMultVinculos child rows, separate from the single
     * esocIndicativoInss link, and each is set on its own.
     */
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocIndInssMultVinculos> multiplosVinculos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NACIONALIDADE")
    private Nacionalidade nacionalidade;
    private String naoPossuiValoresVA;
    private String naturezaAtividade;
    private String naturezaEstagio;
    private String nivelEstagio;
    private String numeroPis;
    private String numeroRegistro;
    private String optanteFgts;
    /**
     * The collaborator's name is not stored in this entity; it is read from this Pessoa, as
     * toString shows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    /**
     * primeiraDataExperiencia and segundaDataExperiencia are Strings, not Dates, so callers parse
     * and format them themselves; this entity does no conversion.
     */
    private String primeiraDataExperiencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RACA_COR")
    private RacaCor racaCor;
    /**
     * Holds a list of Recisao entities, unlike ColaboradorSalario.recisoes, which is a plain
     * String column.
     */
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Recisao> recisoes = new ArrayList<>();
    private String regimeJornadaTrabalho;
    private String regimePrevidenciario;
    private String regimeTrabalhista;
    private String segundaDataExperiencia;
    private Short sexo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SINDICATO")
    private Sindicato sindicato;
    /**
     * sexo, tipo, tipoAdmissaoEsocial and tipoEpp are stored as raw Short codes, and no enum or
     * check in this class limits their values.
     */
    private Short tipo;
    private Short tipoAdmissaoEsocial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COLABORADOR")
    private TipoColaborador tipoColaborador;
    private Short tipoEpp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_LOGRADOURO_ENDERECO")
    private TipoLogradouroEndereco tipoLogradouroEndereco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PAGAMENTO")
    private TipoPagamento tipoPagamento;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ColaboradorTipoParentesco> tipoParentescoColaborador = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_SALARIO")
    private TipoSalario tipoSalario;
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocTreinamentoColaborador> treinamentos = new ArrayList<>();
    private String ufCNH;
    private Double valorPorHora;
    private Double valorSalario;
    private Double valorTributosPorHora;
    private Date dataTransferencia;
    private String estabelecimento;
    private String numeroRegistroESocial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_COLABORADOR")
    private SituacaoColaborador situacaoColaborador;
    private String carteiraProfissional;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESTADO_CIVIL")
    private EstadoCivil estadoCivil;
    private String nomeMae;
    private String nomePai;
    private String numeroCarteiraPlanoSaude;
    private String senhaAcessoColab;
    /**
     * This is the list that ColaboradorDependente.colaborador maps, so removing an entry deletes
     * that dependent row and its cascaded DadosDepPlanoSaude.
     */
    @OneToMany(mappedBy = "colaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ColaboradorDependente> dependentes = new ArrayList<>();

    /**
     * The collaborator's name (its person's), as the messages and labels that name a collaborator
     * show it.
     */
    @Override
    public String toString() {
        // Reading pessoa.getNome() on a lazy proxy may load the Pessoa and needs an open
        // persistence context. Without a person, String.valueOf gives the key digits, or the text
        // "null" for an unsaved instance.
        return pessoa != null ? pessoa.getNome() : String.valueOf(identificador);
    }
}
