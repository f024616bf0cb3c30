/*
 * Returns just the identificador of a purchase need, with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.necessidadecompra;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONecessidadeCompraRes {

    private Long identificador;
}
