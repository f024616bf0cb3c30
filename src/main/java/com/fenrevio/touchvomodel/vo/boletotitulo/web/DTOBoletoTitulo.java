package com.fenrevio.touchvomodel.vo.boletotitulo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBoletoTitulo {

    private Double percJuros;
    private Double percMulta;
}
