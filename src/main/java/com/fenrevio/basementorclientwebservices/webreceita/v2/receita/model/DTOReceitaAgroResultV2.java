package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * A prescription of the service (API v2): id, number and status.
 */
@Getter
@Setter
public class DTOReceitaAgroResultV2 {

    private EnumConstantsMentorStatus status;
    private Long id;
    private Long numero;
}
