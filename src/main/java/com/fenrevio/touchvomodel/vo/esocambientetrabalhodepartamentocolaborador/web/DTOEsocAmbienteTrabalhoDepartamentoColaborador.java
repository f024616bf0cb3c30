/*
 * A join record: its own identificador plus Long references to a departamentoColaborador and an
 * esocAmbienteTrabalho record.
 */
package com.fenrevio.touchvomodel.vo.esocambientetrabalhodepartamentocolaborador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocAmbienteTrabalhoDepartamentoColaborador {

    private Long identificador;
    private Long departamentoColaboradorIdentificador;
    private Long esocAmbienteTrabalhoIdentificador;
}
