/*
 * Holds one NFC-e item's IPI aliquota and quantity, six separate valorIpi fields, and the ids of
 * classeEnqIpi and incidenciaIpi; none is computed from another.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeItemIpi {

    private Double aliquota;
    private Long classeEnqIpiIdentificador;
    private Long incidenciaIpiIdentificador;
    private Double quantidadeVendida;
    private Double valorIpiComercio;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
}
