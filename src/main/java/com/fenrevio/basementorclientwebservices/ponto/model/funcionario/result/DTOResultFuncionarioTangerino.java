package com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result;

import lombok.Getter;
import lombok.Setter;

/**
 * An employee as the time-clock service holds it.
 */
@Getter
@Setter
public class DTOResultFuncionarioTangerino {

    private Long id;
    private String externalId;
    private String name;
    private String cpf;
    private String matricula;
    private Boolean demitido;
}
