package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InfAdicionaisProduto {

    private String hexFotoProduto;
    private Long idInfAdicional;
}
