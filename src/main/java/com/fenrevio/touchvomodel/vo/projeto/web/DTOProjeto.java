/*
 * Carries a project with its participants, tasks and resources as nested lists; each task in turn
 * holds its dependency rows and resource-allocation rows. Children point back to their parent
 * through fields such as projetoIdentificador and projetoTarefaIdentificador, as well as by list
 * membership. recursos and both per-task lists start as empty ArrayLists, while
 * participantesProjeto and tarefas start null.
 */
package com.fenrevio.touchvomodel.vo.projeto.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProjeto {

    private Long identificador;
    /**
     * No initialiser, so this list and tarefas are null on a new project, unlike recursos.
     */
    private List<DTOProjeto.DTOProjetoParticipante> participantesProjeto;
    private List<DTOProjeto.DTOProjetoTarefa> tarefas;
    private String usuarioUltAlteracao;
    private Double percentualTotal;
    private List<DTOProjeto.DTOProjetoRecursos> recursos = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOProjetoParticipante {

        private Long identificador;
        private String codParticipanteResponsavel;
        private Long participanteIdentificador;
        private Long projetoIdentificador;
    }

    @Getter
    @Setter
    public static class DTOProjetoTarefa {

        private String codigoTarefa;
        /**
         * Task dates are Long values, not Date as in most classes here; this class does not fix
         * their unit.
         */
        private Long dataFinal;
        private Long dataInicial;
        private String descricao;
        private Long identificador;
        private Integer indice;
        private Double percentualAndamento;
        /**
         * statusTarefa is the only field marked DTOToString; statusTarefaIdentificador below holds
         * the status id next to this text.
         */
        @DTOToString
        private String statusTarefa;
        private Long statusTarefaIdentificador;
        private String codParticipanteResponsavel;
        private String codigoAuxiliarTarefa;
        private String codigoTarefaVinculada;
        private Short marca;
        private String observacao;
        private Long participanteResponsavelIdentificador;
        private Long prioridadeTarefaIdentificador;
        private Integer diasExecucao;
        private Short nivelTarefa;
        private Long projetoIdentificador;
        private Long tarefaVinculadaIdentificador;
        /**
         * Starts empty; each entry names this task and its dependent task by id, plus the
         * dependent's code.
         */
        private List<DTOProjeto.DTOProjetoTarefaDep> tarefasDependentes = new ArrayList<>();
        private List<DTOProjeto.DTOProjetoTarefaRecurso> projetoTarefaRecurso = new ArrayList<>();

        public DTOProjetoTarefa() {
        }
    }

    @Getter
    @Setter
    public static class DTOProjetoRecursos {

        private Long identificador;
        private String codigoRecurso;
        private Long projetoIdentificador;
    }

    @Getter
    @Setter
    public static class DTOProjetoTarefaDep {

        private Long identificador;
        private String codTarefaDependente;
        private Long projetoTarefaIdentificador;
        private Long projetoTarefaDependenteIdentificador;
    }

    @Getter
    @Setter
    public static class DTOProjetoTarefaRecurso {

        private Long identificador;
        private String codigoRecurso;
        /**
         * Carries both the resource code and projetoRecursosIdentificador, so a task-resource row
         * can be matched to a DTOProjetoRecursos entry by either.
         */
        private Long projetoRecursosIdentificador;
        private Long projetoTarefaIdentificador;
    }
}
