/*
 * Mutable holder of a single serialForSinc string, null until set.
 */
package com.fenrevio.touchvomodel.vo.nfcecontrolecaixa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeControleCaixa {

    private String serialForSinc;
}
