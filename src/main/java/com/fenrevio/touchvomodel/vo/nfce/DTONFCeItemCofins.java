/*
 * Holds one NFC-e item's COFINS figures; unlike DTONFCeItemPis, it also carries
 * incidenciaPisCofinsIdentificador.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemCofins {

    private Double aliquota;
    private Double aliquotaQuantidade;
    private Long incidenciaPisCofinsIdentificador;
    private Double quantidadeVendida;
    private Double valor;
    private Double valorBaseCalculo;
}
