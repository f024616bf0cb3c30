/*
 * Reads the product list of the prescription service's API v2. The class has no instance fields:
 * each call builds a new ApiWebReceita from the given config and VERSAO_API, so calls need no
 * order and keep nothing between them.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.produto;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.produto.model.DTOProdutoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.util.List;

/**
 * Agrochemical products of the prescription service, API v2.
 */
public class WebReceitaProdutosV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaProdutosV2() {
    }

    /**
     * GET /produtos.
     */
    public List<DTOProdutoV2> getProdutos(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // getLista is given DTOProdutoV2 as element type, which extends the v1 RecAgroProdutoRes;
        // exceptions reach the caller unchanged.
        return new ApiWebReceita(c, VERSAO_API).getLista("/produtos", DTOProdutoV2.class);
    }
}
