/*
 * JPA entity for a task assigned to a Pessoa, placed on a TarefaPessoaMural with a current
 * TarefaStatus and a PrioridadeMarketing. It owns its comments and its time logs. Both lists are
 * mapped by the children's tarefaPessoa field, so the children hold the foreign key and are saved
 * and deleted with the task.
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
public class TarefaPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * With orphanRemoval, dropping a comment or log from its list deletes that row at flush, not
     * just its link.
     */
    @OneToMany(mappedBy = "tarefaPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TarefaPessoaComentario> comentarios = new ArrayList<>();
    private Date dataCadastro;
    @OneToMany(mappedBy = "tarefaPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TarefaPessoaLog> logs = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAREFA_MURAL")
    private TarefaPessoaMural tarefaMural;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAREFA_STATUS")
    private TarefaStatus tarefaStatus;
    /**
     * A second link to the TarefaStatus table, in its own column, independent of tarefaStatus.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TAREFA_STATUS_ANT_FIM")
    private TarefaStatus tarefaStatusAntFim;
    private Date dataTarefa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    private Pessoa pessoaResponsavel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_MARKETING")
    private PrioridadeMarketing prioridadeMarketing;
    /**
     * Progress and total time are stored values, and nothing in this class derives them from the
     * logs.
     */
    private Double progresso;
    private Short status;
    private Double tempoTotal;
    private String titulo;

    public TarefaPessoa() {
    }
}
