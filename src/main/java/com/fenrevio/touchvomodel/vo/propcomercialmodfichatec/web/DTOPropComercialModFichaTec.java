package com.fenrevio.touchvomodel.vo.propcomercialmodfichatec.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPropComercialModFichaTec {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long propComercialIdentificador;
}
