/*
 * Carries one product image as a String together with the product's id.
 */
package com.fenrevio.touchvomodel.vo.infadicionalproduto.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobileInfAdicionalProdImg {

    private String image;
    private Long produtoIdentificador;

    public DTOMobileInfAdicionalProdImg() {
    }
}
