/*
 * Holds one day entry of a work schedule: start, end and interval times as Dates, a Short folga
 * flag, and a stored total of hours.
 */
package com.fenrevio.touchvomodel.vo.infohorariotrabalho.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfoHorarioTrabalho {

    private Long identificador;
    private Long diaSemanaIdentificador;
    private Short folga;
    private Date horarioFinal;
    private Date horarioInicial;
    private Double totalHoras;
    private Long esocCadastroHorarioIdentificador;
    private Long esocAuxIdentificador;
    private Date inicioIntervalo;
    private Date finalIntervalo;
}
