/*
 * Holds only pagRec, as a String, whereas DTOTitulo keeps pagRec as a Short.
 */
package com.fenrevio.touchvomodel.vo.titulo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTituloRes {

    private String pagRec;
}
