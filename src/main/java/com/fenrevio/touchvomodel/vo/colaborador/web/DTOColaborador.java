/*
 * Carries the data of one colaborador as a Lombok bean, with getters and setters generated for
 * every field and no checks or logic of its own. Most references to other records are Long
 * identifiers, not nested objects. The child collections hold other DTO types: dependentes,
 * historicoHorario, treinamentos and the rest. The one nested type, DTOImagemPessoa, is not used
 * by any field here.
 */
package com.fenrevio.touchvomodel.vo.colaborador.web;

import com.fenrevio.touchvomodel.vo.colaboradordependente.web.DTOColaboradorDependente;
import com.fenrevio.touchvomodel.vo.dependentecolaborador.web.DTODependenteColaborador;
import com.fenrevio.touchvomodel.vo.esoctreinamentocolaborador.web.DTOEsocTreinamentoColaborador;
import com.fenrevio.touchvomodel.vo.eventocolaborador.web.DTOEventoColaborador;
import com.fenrevio.touchvomodel.vo.historicohorariocolaborador.web.DTOHistoricoHorarioColaborador;
import com.fenrevio.touchvomodel.vo.historicolotacaotributaria.web.DTOHistoricoLotacaoTributaria;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaborador {

    /**
     * Has no initializer, so getEventos() returns null until a setter runs, unlike the five lists
     * at the end of the class, which start empty.
     */
    private List<DTOEventoColaborador> eventos;
    private Long identificador;
    /**
     * Short flags and codes are wrapper types, so null means "not sent" and is distinct from 0.
     */
    private Short ativo;
    private String carteiraHabilitacao;
    private String categoriaCNH;
    private Long categoriaPessoaIdentificador;
    private Long categoriaSefipIdentificador;
    private Long centroCustoIdentificador;
    private Long cidadeNascimentoIdentificador;
    private Long classificacaoClientesIdentificador;
    private Long classificacaoPessoaIdentificador;
    private String codigoSincronizacao;
    private Long condicaoPagamentoIdentificador;
    /**
     * Lombok's getter returns this same Date instance, so a caller that mutates it changes the
     * DTO's state.
     */
    private Date dataAdmissao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataDemissao;
    private Date dataTerminoEstagio;
    private Date dataValidadeCNH;
    private Long departamentoIdentificador;
    private Double diasJornada;
    private Long empresaIdentificador;
    private Long esocCategoriaTrabalhadorIdentificador;
    private Long esocIndicativoInssIdentificador;
    private Long funcaoIdentificador;
    private String grauExposicao;
    private Long grauInstrucaoIdentificador;
    private Long horarioTrabalhoIdentificador;
    private Double horasMesColaborador;
    private Double horasTrabDia;
    private String indicativoAdmissao;
    private Short informarReciboManual;
    private String instituicaoEnsinoEstagio;
    private Long localTrabalhoColaboradorCidadeIdentificador;
    private String lotacaoTributaria;
    private Long nacionalidadeIdentificador;
    private String naoPossuiValoresVA;
    private String naturezaAtividade;
    private String naturezaEstagio;
    private String nivelEstagio;
    private String numeroPis;
    private String numeroRegistro;
    private String optanteFgts;
    private Long pessoaIdentificador;
    /**
     * primeiraDataExperiencia and segundaDataExperiencia are Strings, while the other dates are
     * Date, so no date format is enforced for them here.
     */
    private String primeiraDataExperiencia;
    private Long racaCorIdentificador;
    private String regimeJornadaTrabalho;
    private String regimePrevidenciario;
    private String regimeTrabalhista;
    private String segundaDataExperiencia;
    private String sexo;
    private Long sindicatoIdentificador;
    private Short tipo;
    private Short tipoAdmissaoEsocial;
    private Long tipoColaboradorIdentificador;
    private Short tipoEpp;
    private Long tipoLogradouroEnderecoIdentificador;
    private Long tipoPagamentoIdentificador;
    private Long tipoSalarioIdentificador;
    private String ufCNH;
    private Double valorPorHora;
    private Double valorSalario;
    private Double valorTributosPorHora;
    private Date dataTransferencia;
    private String estabelecimento;
    private String numeroRegistroESocial;
    private Long situacaoColaboradorIdentificador;
    private String carteiraProfissional;
    private Long estadoCivilIdentificador;
    private String nomeMae;
    private String nomePai;
    private String numeroCarteiraPlanoSaude;
    private String senhaAcessoColab;
    /**
     * These lists start as empty ArrayLists, so callers can add to them without a null check
     * unless a setter replaces them with null.
     */
    private List<DTOColaboradorDependente> dependentes = new ArrayList<>();
    private List<DTODependenteColaborador> dependentesColaborador = new ArrayList<>();
    private List<DTOHistoricoHorarioColaborador> historicoHorario = new ArrayList<>();
    private List<DTOHistoricoLotacaoTributaria> historicoLotacaoTributaria = new ArrayList<>();
    private List<DTOEsocTreinamentoColaborador> treinamentos = new ArrayList<>();

    /**
     * Nested bean holding a single image String; it has no link to the outer class's fields.
     */
    @Getter
    @Setter
    public static class DTOImagemPessoa {

        /**
         * Free text; no encoding or size is checked here.
         */
        private String image;

        public DTOImagemPessoa() {
        }
    }
}
