/*
 * An employee's dismissal, with its date, company and identifier, posted to the time-clock
 * service's employee/dismiss resource.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.demissao;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoDemissao {

    private Date dtDemissao;
    private Long idEmpresa;
    private Long identificador;
    private String matricula;

    public DTOPontoDemissao() {
    }
}
