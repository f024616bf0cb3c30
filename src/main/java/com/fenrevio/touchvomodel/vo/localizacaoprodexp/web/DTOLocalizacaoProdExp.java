/*
 * Namespaces one nested holder that pairs a product's display text with its identifier and has an
 * explicit no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.localizacaoprodexp.web;

import lombok.Getter;
import lombok.Setter;

public class DTOLocalizacaoProdExp {

    @Getter
    @Setter
    public static class DTOItemLocalizacaoProdExp {

        private String produto;
        private Long produtoIdentificador;

        public DTOItemLocalizacaoProdExp() {
        }
    }
}
