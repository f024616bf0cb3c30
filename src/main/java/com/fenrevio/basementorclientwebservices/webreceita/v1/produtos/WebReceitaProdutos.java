/*
 * Lists every agrochemical product of the service through GET /produtos, mapped to DTOProduto,
 * whose entries reuse RecAgroProdutoRes.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.produtos;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtos.model.DTOProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Agrochemical products of the prescription service, API v1.
 */
public class WebReceitaProdutos {

    private static final String VERSAO_API = "v1";

    public WebReceitaProdutos() {
    }

    /**
     * GET /produtos.
     */
    public DTOProduto getProdutos(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // Unlike the other v1 list answers, DTOProduto has no status field, so only the product
        // list is read; a null from get is returned as is.
        return new ApiWebReceita(c, VERSAO_API).get("/produtos", DTOProduto.class);
    }
}
