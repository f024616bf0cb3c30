/*
 * Flat web shape of a management account that carries its group's code and description beside its
 * own codes.
 */
package com.fenrevio.touchvomodel.vo.planocontagerencial.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanoContaGerencial {

    private String codigo;
    private String codigoConta;
    private String codigoGrupo;
    private Integer marca;
    private String descricaoGrupo;
}
