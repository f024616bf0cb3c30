/*
 * Minimal read shape of a management account: identifier, code and description, all nullable.
 */
package com.fenrevio.touchvomodel.vo.planocontagerencial;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanoContaGerencialRes {

    private Long identificador;
    private String codigo;
    private String descricao;
}
