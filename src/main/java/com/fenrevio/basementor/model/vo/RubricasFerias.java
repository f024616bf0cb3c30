/*
 * JPA entity for one rubric line of a FeriasColaborador, holding an event type, a reference and a
 * value. The vacation record is its only parent link, joined lazily through ID_FERIAS_COLABORADOR.
 * Rows can be built with the four-argument constructor, or empty and filled through the setters.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RubricasFerias implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    private Double valorRubrica;
    private Double referencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FERIAS_COLABORADOR")
    private FeriasColaborador feriasColaborador;

    public RubricasFerias() {
    }

    /**
     * Rubric of a vacation: event type, reference (rate, days, hours) and value.
     */
    public RubricasFerias(TipoCalculoEvento tipoCalculo, Double referencia, Double valorRubrica, FeriasColaborador feriasColaborador) {
        // Does not set identificador, so it stays null until persist assigns it from the sequence.
        this.tipoCalculo = tipoCalculo;
        this.referencia = referencia;
        this.valorRubrica = valorRubrica;
        this.feriasColaborador = feriasColaborador;
    }
}
