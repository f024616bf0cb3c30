package com.fenrevio.basementorclientwebservices.webreceita.v2.produto;

import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produto.model.DTOProdutoV2;
import java.util.List;

public class WebReceitaProdutosV2 {

    public WebReceitaProdutosV2() {
    }

    public List<DTOProdutoV2> getProdutos(WebReceitaConfig webReceitaConfig) {
        // DRAFT-BODY
        return null;
    }
}
