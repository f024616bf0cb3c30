package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroEmissaoResult {

    private String artVinculada;
    private Short status;
    private String ultimaReceitaEmitida;
}
