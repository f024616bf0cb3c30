/*
 * Holds one event line of a worker's contract termination: the event, a reference, a value and an
 * informarValor Short flag.
 */
package com.fenrevio.touchvomodel.vo.itemterminotrabalhadorsemvinculo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemTerminoTrabalhadorSemVinculo {

    private Long identificador;
    private Long eventoColaboradorIdentificador;
    private Short informarValor;
    private Long terminoContratoIdentificador;
    private Double referencia;
    private Double valor;
}
