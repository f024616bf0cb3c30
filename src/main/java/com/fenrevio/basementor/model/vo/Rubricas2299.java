/*
 * JPA entity for one rubric line of a TerminoTrabalhadorSemVinculo: an event type, a reference and
 * a value, with the parent linked lazily through ID_TERMINO_TRABALHA_SEM_VINCULO. The
 * four-argument constructor fills every field except identificador, which the provider assigns
 * from a sequence on persist.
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
public class Rubricas2299 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    private Double valorRubrica;
    private Double referencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TERMINO_TRABALHA_SEM_VINCULO")
    private TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo;

    /**
     * Required by JPA; without it the explicit constructor below would leave the class with no
     * no-argument constructor.
     */
    public Rubricas2299() {
    }

    /**
     * Rubric of the termination of a worker without employment bond: event type, reference
     * (rate, days, hours) and value.
     */
    public Rubricas2299(TipoCalculoEvento tipoCalculo, Double referencia, Double valorRubrica, TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo) {
        // Same argument order as the movement constructors of the other rubric classes: type, then
        // reference, then value.
        this.tipoCalculo = tipoCalculo;
        this.referencia = referencia;
        this.valorRubrica = valorRubrica;
        this.terminoTrabalhadorSemVinculo = terminoTrabalhadorSemVinculo;
    }
}
