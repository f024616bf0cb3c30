/*
 * A work schedule of a company: a text field horario, four Date times horario1 to horario4, and
 * the company and schedule ids.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.horario;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoHorario {

    private String horario;
    private Date horario1;
    private Date horario2;
    private Date horario3;
    private Date horario4;
    private Long idEmpresa;
    private Long idHorario;

    public DTOPontoHorario() {
    }
}
