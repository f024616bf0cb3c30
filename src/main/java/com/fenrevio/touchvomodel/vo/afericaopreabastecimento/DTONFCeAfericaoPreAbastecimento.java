/*
 * Carries only a serialForSinc string.
 */
package com.fenrevio.touchvomodel.vo.afericaopreabastecimento;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeAfericaoPreAbastecimento {

    private String serialForSinc;
}
