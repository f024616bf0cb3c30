package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the creation of a prescription (API v1).
 */
@Getter
@Setter
public class DTOReceitaAgroResult {

    private EnumConstantsMentorStatus status;
    private Sucesso sucesso;

    /**
     * What the service created.
     */
    @Getter
    @Setter
    public static class Sucesso {

        private Long idReceita;
    }
}
