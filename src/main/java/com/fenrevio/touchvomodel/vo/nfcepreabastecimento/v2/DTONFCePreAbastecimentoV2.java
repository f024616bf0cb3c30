/*
 * Holds one serialForSinc string, null until a setter assigns it.
 */
package com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCePreAbastecimentoV2 {

    private String serialForSinc;
}
