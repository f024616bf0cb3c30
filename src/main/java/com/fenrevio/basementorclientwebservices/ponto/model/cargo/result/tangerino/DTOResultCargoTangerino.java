package com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino;

import lombok.Getter;
import lombok.Setter;

/**
 * A job role as the time-clock service holds it.
 */
@Getter
@Setter
public class DTOResultCargoTangerino {

    private Long id;
    private String externalId;
    private String descricao;
    private String cbo;
}
