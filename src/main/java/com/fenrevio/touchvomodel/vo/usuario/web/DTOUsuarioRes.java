/*
 * A short user record, an identifier and a person's name, with Lombok accessors and an explicit
 * no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.usuario.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUsuarioRes {

    private Long identificador;
    private String pessoaNome;

    public DTOUsuarioRes() {
    }
}
