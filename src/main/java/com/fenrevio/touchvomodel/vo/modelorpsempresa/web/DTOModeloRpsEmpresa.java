/*
 * Links a modeloRpsIdentificador to one empresaIdentificador; each link row has its own
 * identificador.
 */
package com.fenrevio.touchvomodel.vo.modelorpsempresa.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOModeloRpsEmpresa {

    private Long identificador;
    private Long empresaIdentificador;
    private Long modeloRpsIdentificador;
}
