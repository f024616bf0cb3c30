/*
 * Pairs a variable name with a cost-centre code held as text.
 */
package com.fenrevio.touchvomodel.vo.indicegerencial;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIndiceGerencialParamsVarCentroCusto {

    private String centroCustoCodigo;
    private String variavel;
}
