/*
 * Links a species to a configuration user item with a minimum and maximum value; nothing here
 * checks that the minimum is not above the maximum.
 */
package com.fenrevio.touchvomodel.vo.itemconflibusuocespecie.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemConfLibUsuOCEspecie {

    private Long identificador;
    private Long especieIdentificador;
    private Double valorMaximo;
    private Double valorMinimo;
    private Long itemConfUsuarioIdentificador;
}
