package com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProduto {

    private List<DTOProduto.Produto> produto;

    public static class Produto {
    }
}
