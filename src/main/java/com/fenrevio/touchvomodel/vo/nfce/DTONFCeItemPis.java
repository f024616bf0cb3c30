/*
 * Holds one NFC-e item's PIS aliquota, aliquotaQuantidade, quantity, base and valor as nullable
 * Doubles.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemPis {

    private Double aliquota;
    private Double aliquotaQuantidade;
    private Double quantidadeVendida;
    private Double valor;
    private Double valorBaseCalculo;
}
