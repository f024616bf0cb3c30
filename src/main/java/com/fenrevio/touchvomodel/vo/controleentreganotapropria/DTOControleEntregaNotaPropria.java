/*
 * Lombok bean with a single serialForSinc String.
 */
package com.fenrevio.touchvomodel.vo.controleentreganotapropria;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOControleEntregaNotaPropria {

    private String serialForSinc;
}
