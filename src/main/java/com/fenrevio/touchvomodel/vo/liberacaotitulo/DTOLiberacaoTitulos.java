package com.fenrevio.touchvomodel.vo.liberacaotitulo;

import lombok.Getter;
import lombok.Setter;

/**
 * Release of titles for payment.
 */
public class DTOLiberacaoTitulos {

    /**
     * A title offered for release.
     */
    @Getter
    @Setter
    public static class DTOItemLiberacaoTitulo {

        private DTOTitulo titulo;

        public DTOItemLiberacaoTitulo(DTOTitulo titulo) {
            this.titulo = titulo;
        }
    }

    /**
     * A title not released yet.
     */
    public static class DTOTitulo {
    }
}
