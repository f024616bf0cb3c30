/*
 * Reads and writes the Double quantity of one grade entry.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model;

public interface BaseGradeItemVenda {

    Double quantidade();

    void setQuantidade(Double quantidade);

}
