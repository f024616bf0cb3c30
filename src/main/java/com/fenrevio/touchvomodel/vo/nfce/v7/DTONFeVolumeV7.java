/*
 * Mutable volume bean with packaging id, marca, volume number, gross and net weights, quantity and
 * serialForSinc, each null until set.
 */
package com.fenrevio.touchvomodel.vo.nfce.v7;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFeVolumeV7 {

    private Long embalagemIdentificador;
    private String marca;
    private Long numeroVolume;
    private Double pesoBruto;
    private Double pesoLiquido;
    private Integer quantidade;
    private String serialForSinc;
}
