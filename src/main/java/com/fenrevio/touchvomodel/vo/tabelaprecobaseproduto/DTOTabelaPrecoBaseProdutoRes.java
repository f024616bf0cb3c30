/*
 * Holds a product's base-table sale price, its previous price in valorVendaAnt, and the nested
 * DTOProdutoRes the price belongs to.
 */
package com.fenrevio.touchvomodel.vo.tabelaprecobaseproduto;

import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTabelaPrecoBaseProdutoRes {

    private DTOProdutoRes produto;
    private Double valorVenda;
    private Long identificador;
    private Double valorVendaAnt;

    public DTOTabelaPrecoBaseProdutoRes() {
    }
}
