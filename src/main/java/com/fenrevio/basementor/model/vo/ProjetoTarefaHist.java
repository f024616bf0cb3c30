/*
 * History entry of a ProjetoTarefa that records dates, description, observation, responsible
 * participant, priority, and the user and date of the change. The entry is owned by the task's
 * historicoTarefa list and is deleted when the task is deleted.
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
public class ProjetoTarefaHist implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataAlteracao;
    private Date dataFinal;
    private Date dataInicial;
    private String descricao;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARTICIPANTE_RESPONSAVEL")
    private ProjetoParticipante participanteResponsavel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_TAREFA")
    private PrioridadeMarketing prioridadeTarefa;
    /**
     * Owning side of historicoTarefa. Its cascade lacks REMOVE, so deleting one entry leaves the
     * task untouched.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PROJETO_TAREFA")
    private ProjetoTarefa projetoTarefa;
    private String usuario;

    /**
     * No-argument constructor that JPA uses when it reads rows into this entity.
     */
    public ProjetoTarefaHist() {
    }
}
