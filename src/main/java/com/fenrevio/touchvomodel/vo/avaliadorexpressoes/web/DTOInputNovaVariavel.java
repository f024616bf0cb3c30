/*
 * Mirrors DTOAvaliadorExpConstVar, with pathField instead of field and no ids or valor.
 */
package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInputNovaVariavel {

    private String clazz;
    private String descClazz;
    private String descField;
    private String nome;
    private String pathField;
    private Short tipo;
}
