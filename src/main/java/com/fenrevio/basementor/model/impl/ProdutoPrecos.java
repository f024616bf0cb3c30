/*
 * Flat row of a product's prices, with ids, barcode, auxiliary code and name, unit of measure,
 * shelf life in days and sale value.
 */
package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoPrecos {

    private String codigoBarras;
    private Long idProduto;
    private String codigoAuxiliar;
    private Long idInfAdicionalProduto;
    private String nome;
    private String nomeAuxiliar;
    private Long nrDiasValidade;
    private String unidadeMedida;
    private Double valorVenda;

    public ProdutoPrecos() {
    }
}
