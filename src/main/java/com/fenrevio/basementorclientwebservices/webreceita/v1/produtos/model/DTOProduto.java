package com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.model;

import com.fenrevio.basementorclientwebservices.webreceita.model.RecAgroProdutoRes;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Every agrochemical product of the service (API v1).
 */
@Getter
@Setter
public class DTOProduto {

    private List<Produto> produto = new ArrayList<>();

    /**
     * A product of the service, read the same way in both API versions.
     */
    public static class Produto extends RecAgroProdutoRes {
    }
}
