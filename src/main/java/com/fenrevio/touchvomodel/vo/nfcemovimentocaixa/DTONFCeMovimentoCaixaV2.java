/*
 * Same single serialForSinc field as DTONFCeMovimentoCaixa, in its own class.
 */
package com.fenrevio.touchvomodel.vo.nfcemovimentocaixa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeMovimentoCaixaV2 {

    private String serialForSinc;
}
