/*
 * Pairs a descricao and identificador with the produtoIdentificador they belong to, using Lombok
 * accessors.
 */
package com.fenrevio.touchvomodel.vo.modelofiscal.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloFiscalProdutoRes {

    private String descricao;
    private Long identificador;
    private Long produtoIdentificador;

    public DTOModeloFiscalProdutoRes() {
    }
}
