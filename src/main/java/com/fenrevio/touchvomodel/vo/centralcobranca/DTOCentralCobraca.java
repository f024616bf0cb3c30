/*
 * Bundles the slips of a billing view with their summary totals; neither field is initialized, so
 * both stay null until set.
 */
package com.fenrevio.touchvomodel.vo.centralcobranca;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentralCobraca {

    private List<DTOBoletoCentralCobranca> boletos;
    private DTOValoresCentralCobranca valores;

    public DTOCentralCobraca() {
    }
}
