/*
 * One product line for a customer: product id, auxiliary code and name, quantity, value, and the
 * issue date held as a Long.
 */
package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempVOInfoProdCliente {

    private String codigoAuxiliar;
    private Long dataEmissao;
    private Long idProduto;
    private String nomeProduto;
    private Double quantidade;
    private Double valor;

    public TempVOInfoProdCliente() {
    }
}
