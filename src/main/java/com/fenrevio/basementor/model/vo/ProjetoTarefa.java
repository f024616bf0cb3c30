/*
 * Task of a Projeto that holds its dates, description, progress, priority, status and responsible
 * participant. It owns its history entries, resource assignments and dependency rows, which are
 * saved and deleted with it. A task may point at another task through tarefaVinculada. Saving the
 * task also persists or merges that linked task, while deleting the task leaves the linked one in
 * place.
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
public class ProjetoTarefa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codParticipanteResponsavel;
    private String codigoAuxiliarTarefa;
    private String codigoTarefa;
    private String codigoTarefaVinculada;
    private Date dataFinal;
    private Date dataInicial;
    private String descricao;
    /**
     * Filled through ProjetoTarefaHist.projetoTarefa; entries removed from this list are deleted
     * as orphans.
     */
    @OneToMany(mappedBy = "projetoTarefa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjetoTarefaHist> historicoTarefa = new ArrayList<>();
    private Integer indice;
    private Short marca;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARTICIPANTE_RESPONSAVEL")
    private ProjetoParticipante participanteResponsavel;
    private Double percentualAndamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_TAREFA")
    private PrioridadeTarefa prioridadeTarefa;
    @OneToMany(mappedBy = "projetoTarefa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjetoTarefaRecurso> projetoTarefaRecurso = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_TAREFA")
    private SubprojetoTarefasStat statusTarefa;
    /**
     * Holds ProjetoTarefaDep rows whose projetoTarefa is this task; each row names the other task
     * in projetoTarefaDependente.
     */
    @OneToMany(mappedBy = "projetoTarefa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjetoTarefaDep> tarefasDependentes = new ArrayList<>();
    private Integer diasExecucao;
    private Short nivelTarefa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROJETO")
    private Projeto projeto;
    /**
     * Self-reference on the same table. Its cascade omits REMOVE, so deleting this task never
     * deletes the linked one. codigoTarefaVinculada is a separate string column that this mapping
     * does not fill.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_TAREFA_VINCULADA")
    private ProjetoTarefa tarefaVinculada;
}
