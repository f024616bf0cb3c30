package com.fenrevio.basementorbinary.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InfAdicionaisImagemProd {

    private String imagemProduto;
}
