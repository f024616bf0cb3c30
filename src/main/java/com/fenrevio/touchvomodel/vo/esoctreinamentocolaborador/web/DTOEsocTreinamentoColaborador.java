/*
 * Holds three nullable Long fields in a mutable Lombok bean; with no constructor declared, Java
 * supplies the public no-arg one.
 */
package com.fenrevio.touchvomodel.vo.esoctreinamentocolaborador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocTreinamentoColaborador {

    private Long identificador;
    private Long esocTreinamentoIdentificador;
    private Long colaboradorIdentificador;
}
