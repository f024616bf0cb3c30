/*
 * Persists overtime settings: a count of hours, a percentage, and one Integer per weekday plus a
 * holiday value.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class HoraExtraHorTrab implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The per-day and holiday values are stored as Integer and may be null; nothing here limits
     * their range.
     */
    private Integer domingo;
    private Integer feriado;
    private Double numeroHoras;
    private Double percentualHoraExtra;
    private Integer quarta;
    private Integer quinta;
    private Integer sabado;
    private Integer segunda;
    private Integer sexta;
    private Integer terca;

    /**
     * Kept for JPA, which needs a no-argument constructor.
     */
    public HoraExtraHorTrab() {
    }
}
