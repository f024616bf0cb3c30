/*
 * JPA entity for a task board that owns three child lists: the user groups, the people and the
 * statuses attached to it. Each list is mapped by the child's tarefaPessoaMural field and is saved
 * and deleted with the board. Lazy many-to-one links name a suggested priority and three
 * TarefaStatus roles: suggested, final and cancelled.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class TarefaPessoaMural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Removing an entry from any of these three lists deletes that child row at flush, because
     * orphanRemoval is set.
     */
    @OneToMany(mappedBy = "tarefaPessoaMural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TarefaPessoaMuralGrupo> grupoUsuarios = new ArrayList<>();
    @OneToMany(mappedBy = "tarefaPessoaMural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TarefaPessoaMuralPessoa> pessoas = new ArrayList<>();
    @OneToMany(mappedBy = "tarefaPessoaMural", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TarefaPessoaMuralStatus> statusTarefa = new ArrayList<>();
    /**
     * status, tipoCompartilhamento and tipoMural hold Short codes, and this class gives no meaning
     * to their values.
     */
    private Short status;
    private Short tipoCompartilhamento;
    private Short tipoMural;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_SUGERIDA")
    private PrioridadeMarketing prioridadeSugerida;
    /**
     * These are three separate links to TarefaStatus, each in its own column, so one status may
     * fill several roles.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_CANCELADO")
    private TarefaStatus statusCancelado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_FINAL")
    private TarefaStatus statusFinal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_SUGERIDO")
    private TarefaStatus statusSugerido;

    public TarefaPessoaMural() {
    }
}
