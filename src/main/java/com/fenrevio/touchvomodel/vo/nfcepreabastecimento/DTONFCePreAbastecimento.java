/*
 * Wraps one serialForSinc string with a Lombok-generated getter and setter.
 */
package com.fenrevio.touchvomodel.vo.nfcepreabastecimento;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCePreAbastecimento {

    private String serialForSinc;
}
