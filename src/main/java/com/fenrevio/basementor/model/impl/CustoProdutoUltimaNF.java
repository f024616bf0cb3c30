package com.fenrevio.basementor.model.impl;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustoProdutoUltimaNF {

    private String centroEstoque;
    private Date dataUltCompra;
    private String fornecedor;
    private Long numeroNF;
    private Double qtde;
    private String serieNF;
    private Double valorCusto;
    private Double valorUltPrecoCompra;
    private Double valorUltVlrCompra;

    /**
     * Cost taken from the last invoice of the product: unit cost, invoice date, series and number.
     */
    public CustoProdutoUltimaNF(Double valorCusto, Date dataUltCompra, String serieNF, long numeroNF) {
        this.valorCusto = valorCusto;
        this.dataUltCompra = dataUltCompra;
        this.serieNF = serieNF;
        this.numeroNF = numeroNF;
    }

    public CustoProdutoUltimaNF() {
    }
}
