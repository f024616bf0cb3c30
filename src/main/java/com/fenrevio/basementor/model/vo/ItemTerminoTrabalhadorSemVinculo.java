/*
 * Maps one line of a no-employment-link termination as a JPA entity. It links an EventoColaborador
 * and its parent termination, and it holds a flag, a reference and a value. Lombok generates the
 * accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
@Table(name = "IT_TERMINO_TRABALHA_SEM_VINCULO")
@Getter
@Setter
public class ItemTerminoTrabalhadorSemVinculo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * CascadeType.ALL includes REMOVE, so deleting this line also deletes the referenced
     * EventoColaborador. Persisting the line also saves a new event.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_EVENTO_COLABORADOR")
    private EventoColaborador eventoColaborador;
    /**
     * This flag is a nullable Short with no range enforced here.
     */
    private Short informarValor;
    /**
     * This is the owning side toward TerminoTrabalhadorSemVinculo; it is lazy and non-cascading.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO_CONTRATO")
    private TerminoTrabalhadorSemVinculo terminoContrato;
    /**
     * Both are nullable Doubles stored as given, and unboxing a null one throws
     * NullPointerException.
     */
    private Double referencia;
    private Double valor;

    public ItemTerminoTrabalhadorSemVinculo() {
    }
}
