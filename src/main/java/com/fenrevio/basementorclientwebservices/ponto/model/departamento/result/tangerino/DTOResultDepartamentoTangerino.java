package com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino;

import lombok.Getter;
import lombok.Setter;

/**
 * A department (workplace) as the time-clock service holds it.
 */
@Getter
@Setter
public class DTOResultDepartamentoTangerino {

    private Long id;
    private String externalId;
    private String descricao;
}
