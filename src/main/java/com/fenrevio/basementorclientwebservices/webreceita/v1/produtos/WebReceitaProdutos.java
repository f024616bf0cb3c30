package com.fenrevio.basementorclientwebservices.webreceita.v1.produtos;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.model.DTOProduto;

public class WebReceitaProdutos {

    public WebReceitaProdutos() {
    }

    public DTOProduto getProdutos(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }
}
