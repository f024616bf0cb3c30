package com.fenrevio.basementorservice.components.impostos.cide.model;

import com.fenrevio.basementor.constants.enums.impostos.cide.EnumConstTipoCalcCide;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CideParams {

    private Double aliquotaCide;
    private Double baseCalculo;
    private String modoArredondamento;
    private Double percRedCide;
    private EnumConstTipoCalcCide tipoCalcCide;
    private Double valorMinimoCide;
}
