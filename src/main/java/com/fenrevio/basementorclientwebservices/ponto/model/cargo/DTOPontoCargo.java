/*
 * A job role as sent to the time-clock service's job-role resource, which creates or updates it by
 * externalId.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.cargo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoCargo {

    private Long alterationDate;
    private String cbo;
    private Long cboId;
    private String codigoCbo;
    private String descricao;
    private String externalId;

    public DTOPontoCargo() {
    }
}
