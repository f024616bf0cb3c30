/*
 * Maps a work shift with a description and a tipoJornada value, and its string form is the
 * description alone.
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
public class TurnoDeTrabalho implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * Stored as Short, and this class defines no set of allowed values.
     */
    private Short tipoJornada;

    /**
     * The shift's description, as the dashboard labels show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset, and string concatenation then prints "null".
        return descricao;
    }
}
