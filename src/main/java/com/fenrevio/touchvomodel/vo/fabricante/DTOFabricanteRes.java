/*
 * Holds a nullable Long and String in a mutable Lombok bean, which the no-arg constructor leaves
 * empty.
 */
package com.fenrevio.touchvomodel.vo.fabricante;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOFabricanteRes {

    private Long identificador;
    private String nome;

    public DTOFabricanteRes() {
    }
}
