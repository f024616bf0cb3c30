/*
 * Response holder for an entity's code, description and numeric identifier.
 */
package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEntidadeCodigoRes {

    private String codigo;
    private String descricao;
    private Long identificador;

    public DTOEntidadeCodigoRes() {
    }
}
