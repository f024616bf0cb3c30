/*
 * Cost snapshot of a product taken from its last purchase invoice: stock centre, supplier, invoice
 * number and series, purchase date, quantity, cost and last purchase price.
 */
package com.fenrevio.touchvomodel.vo.produto.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCustoProdutoUltimaNF {

    private String centroEstoque;
    private Date dataUltCompra;
    private String fornecedor;
    private Long numeroNF;
    private Double qtde;
    private String serieNF;
    private Double valorCusto;
    private Double valorUltPrecoCompra;

    public DTOCustoProdutoUltimaNF() {
    }
}
