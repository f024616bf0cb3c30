package com.fenrevio.touchvomodel.vo.nfce.v9;

import com.fenrevio.basementor.model.vo.Marca;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFeVolumeV9 {

    private Long embalagemIdentificador;
    private Marca marca;
    private Long numeroVolume;
    private Double pesoBruto;
    private Double pesoLiquido;
    private Double quantidade;
    private String serialForSinc;
}
