/*
 * Links a title value type to a title with a Double amount; DTOTitulo nests a separate class with
 * the same fields.
 */
package com.fenrevio.touchvomodel.vo.tipovalorestitulostitulos.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTipoValoresTitulosTitulos {

    private Long identificador;
    private Long tipoValoresTitulosIdentificador;
    private Double valor;
    private Long tituloIdentificador;
}
