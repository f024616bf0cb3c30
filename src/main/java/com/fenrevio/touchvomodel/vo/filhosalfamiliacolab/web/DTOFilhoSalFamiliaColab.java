/*
 * Holds two nullable Long fields in a mutable Lombok bean, with the implicit no-arg constructor.
 */
package com.fenrevio.touchvomodel.vo.filhosalfamiliacolab.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFilhoSalFamiliaColab {

    private Long identificador;
    private Long colaboradorIdentificador;
}
