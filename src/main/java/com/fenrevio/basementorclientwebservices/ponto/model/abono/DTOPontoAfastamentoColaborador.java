/*
 * One employee leave, with its start and end dates, sent to the time-clock service's absence
 * resource.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.abono;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoAfastamentoColaborador {

    private Date dtFim;
    private Date dtInicio;
    private Long idColaborador;
    private String matricula;

    public DTOPontoAfastamentoColaborador() {
    }
}
