/*
 * Carries only a serialForSinc string, through a Lombok getter and setter.
 */
package com.fenrevio.touchvomodel.vo.nfcemovimentocaixa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeMovimentoCaixa {

    private String serialForSinc;
}
