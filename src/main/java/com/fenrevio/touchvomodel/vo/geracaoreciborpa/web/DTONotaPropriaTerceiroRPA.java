/*
 * Holds a Date, an Integer and two Strings in a mutable Lombok bean; all of them are null after
 * the no-arg constructor.
 */
package com.fenrevio.touchvomodel.vo.geracaoreciborpa.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONotaPropriaTerceiroRPA {

    private Date dataMovimento;
    private Integer numeroNota;
    private String pessoa;
    private String tipoNota;

    public DTONotaPropriaTerceiroRPA() {
    }
}
