package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

/**
 * Summary of an entity for combos and lists: its identifier and description.
 */
@Getter
@Setter
public class DTOEntidadeRes {

    private Long identificador;
    private String descricao;

    public DTOEntidadeRes() {
    }

    public DTOEntidadeRes(Long identificador, String descricao) {
        this.identificador = identificador;
        this.descricao = descricao;
    }
}
