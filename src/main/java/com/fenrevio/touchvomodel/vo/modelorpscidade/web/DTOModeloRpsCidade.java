/*
 * Links a modeloRpsIdentificador to one cidadeIdentificador; each link row has its own
 * identificador.
 */
package com.fenrevio.touchvomodel.vo.modelorpscidade.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloRpsCidade {

    private Long identificador;
    private Long cidadeIdentificador;
    private Long modeloRpsIdentificador;
}
