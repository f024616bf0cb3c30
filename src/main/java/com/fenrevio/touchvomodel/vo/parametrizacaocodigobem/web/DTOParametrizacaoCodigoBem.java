/*
 * Namespace for one static nested DTO that combines a String conteudo with three Long fields.
 */
package com.fenrevio.touchvomodel.vo.parametrizacaocodigobem.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParametrizacaoCodigoBem {

    @Getter
    @Setter
    public static class DTOParametrizacaoCodigoBemTipoBem {

        private Long identificador;
        private String conteudo;
        private Long parametrizacaoCodigoBemIdentificador;
        private Long tipoBemIdentificador;
    }
}
