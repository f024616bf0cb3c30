/*
 * Row pairing a grade/colour variant id with a quantity.
 */
package com.fenrevio.touchvomodel.vo.relacionamentopessoagc.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORelacionamentoPessoaGC {

    private Long identificador;
    private Long gradeCorIdentificador;
    private Double quantidade;
}
