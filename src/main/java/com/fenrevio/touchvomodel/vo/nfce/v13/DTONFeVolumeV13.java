/*
 * Mutable volume record: packaging id, marca, volume number, gross and net weight, quantity and
 * serialForSinc, all null until set.
 */
package com.fenrevio.touchvomodel.vo.nfce.v13;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFeVolumeV13 {

    private Long embalagemIdentificador;
    private String marca;
    private Long numeroVolume;
    private Double pesoBruto;
    private Double pesoLiquido;
    private Integer quantidade;
    private String serialForSinc;
}
