/*
 * Stateless outer class naming the nested DTOAvaliadorExpConstVar, which pairs clazz and field
 * names with their descriptions, a nome, a Short tipo and a Double valor.
 */
package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web;

import lombok.Getter;
import lombok.Setter;

public class DTOAvaliadorExpressoes {

    @Getter
    @Setter
    public static class DTOAvaliadorExpConstVar {

        private Long identificador;
        private String clazz;
        private String descClazz;
        private String descField;
        private String field;
        private String nome;
        private Short tipo;
        private Long avaliadorExpressoesIdentificador;
        private Double valor;
    }
}
