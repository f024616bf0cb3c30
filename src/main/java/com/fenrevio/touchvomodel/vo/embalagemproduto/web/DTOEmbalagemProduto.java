/*
 * The outer class has no state; its nested DTOItemEmbalagemProduto holds a packaging as text plus
 * its Long identificador and a Double quantity.
 */
package com.fenrevio.touchvomodel.vo.embalagemproduto.web;

import lombok.Getter;
import lombok.Setter;

public class DTOEmbalagemProduto {

    @Getter
    @Setter
    public static class DTOItemEmbalagemProduto {

        private String embalagem;
        private Long embalagemIdentificador;
        private Double quantidade;

        public DTOItemEmbalagemProduto() {
        }
    }
}
