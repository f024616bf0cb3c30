/*
 * Holds four nullable values in a mutable Lombok bean: an Integer, a String, a Double and a Long.
 */
package com.fenrevio.touchvomodel.vo.esocpreevento.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocPreEventoEnviado {

    private Integer quantidade;
    private String evento;
    private Double percentual;
    private Long tipoEventoIdentificador;

    public DTOEsocPreEventoEnviado() {
    }
}
