/*
 * Holds the ICMS and IPI rates and the ICMS base reduction as Doubles, and all three are null
 * until set.
 */
package com.fenrevio.touchvomodel.vo.impostos.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAliquotaImpostos {

    private Double aliquotaIcms;
    private Double aliquotaIpi;
    private Double reducaoBaseCalcIcms;

    public DTOAliquotaImpostos() {
    }
}
