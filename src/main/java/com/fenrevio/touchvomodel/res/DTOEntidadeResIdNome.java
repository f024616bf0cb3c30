package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

/**
 * Summary of an entity for combos: its identifier and name.
 */
@Getter
@Setter
public class DTOEntidadeResIdNome {

    private Long identificador;
    private String nome;
}
