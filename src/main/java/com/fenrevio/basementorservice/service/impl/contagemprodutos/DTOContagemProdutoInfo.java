/*
 * Adds a counted quantity to the collector stock product info; Lombok generates accessors, and its
 * equals and hashCode ignore the parent's fields.
 */
package com.fenrevio.basementorservice.service.impl.contagemprodutos;

import com.fenrevio.basementorservice.service.impl.produto.DTOProdutoInfoColetorEstoque;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class DTOContagemProdutoInfo extends DTOProdutoInfoColetorEstoque {

    private Double quantidade;

}
