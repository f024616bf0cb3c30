package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqImagemPrincipalBI {

    private String documento;
    private String hexImagem;
}
