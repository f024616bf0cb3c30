/*
 * Pairs a variable name with the numeric value supplied for it.
 */
package com.fenrevio.touchvomodel.vo.indicegerencial;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceGerencialParamsVarAberta {

    private Double valor;
    private String variavel;
}
