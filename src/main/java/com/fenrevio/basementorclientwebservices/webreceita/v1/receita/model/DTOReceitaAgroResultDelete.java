package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the deletion of a prescription (API v1).
 */
@Getter
@Setter
public class DTOReceitaAgroResultDelete {

    private EnumConstantsMentorStatus status;
}
