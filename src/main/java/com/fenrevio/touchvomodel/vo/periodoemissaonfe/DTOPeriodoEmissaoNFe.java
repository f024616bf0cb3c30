/*
 * Carries one serialForSinc string, exposed through Lombok accessors only.
 */
package com.fenrevio.touchvomodel.vo.periodoemissaonfe;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPeriodoEmissaoNFe {

    private String serialForSinc;
}
