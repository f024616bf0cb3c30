/*
 * Holds its own identificador plus setorUsuarioIdentificador and pesquisaIdentificador, all
 * nullable Longs with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.pesquisasetorusuario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPesquisaSetorUsuario {

    private Long identificador;
    private Long setorUsuarioIdentificador;
    private Long pesquisaIdentificador;
}
