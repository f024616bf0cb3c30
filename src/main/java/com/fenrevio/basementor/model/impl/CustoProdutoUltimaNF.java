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
    private Double numeroNF;
    private Double qtde;
    private String serieNF;
    private Double valorCusto;
    private Double valorUltPrecoCompra;
    private Double valorUltVlrCompra;

    public CustoProdutoUltimaNF(Double doubleValue, Date date, String texto, long longValue) {
        // DRAFT-BODY
    }

    public CustoProdutoUltimaNF() {
    }
}
