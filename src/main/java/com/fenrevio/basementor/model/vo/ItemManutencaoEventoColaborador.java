/*
 * JPA entity for one item of a ManutencaoEventoColaborador, pointing lazily at an
 * EventoColaborador and mapped to the table ITEM_MANUTENCAO_EVENTO_COLAB.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ITEM_MANUTENCAO_EVENTO_COLAB")
@Getter
@Setter
public class ItemManutencaoEventoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_COLABORADOR")
    private EventoColaborador eventoColaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MANUTENCAO_EVENTO")
    private ManutencaoEventoColaborador manutencaoEvento;

    /**
     * Kept explicitly because the one-argument constructor would otherwise replace Java's implicit
     * no-argument one, which JPA needs to instantiate loaded rows.
     */
    public ItemManutencaoEventoColaborador() {
    }

    /**
     * Item of an event maintenance holding the employee event it creates or closes.
     */
    public ItemManutencaoEventoColaborador(EventoColaborador eventoColaborador) {
        // Only the event is set here. manutencaoEvento stays null until a setter fills it, and
        // identificador comes from the sequence on persist.
        this.eventoColaborador = eventoColaborador;
    }
}
