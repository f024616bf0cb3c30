/*
 * Links a title value type to a cooperative member event; its valor is an Integer, not a Double.
 */
package com.fenrevio.touchvomodel.vo.tipovalorestituloseventocooperado.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTipoValoresTitulosEventoCooperado {

    private Long identificador;
    private Long tipoValoresTitulosIdentificador;
    private Integer valor;
    private Long eventoCooperadoIdentificador;
}
