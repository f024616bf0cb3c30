package com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the registration of an agronomist (API v1).
 */
@Getter
@Setter
public class DTOAgronomoResultInsert {

    private EnumConstantsMentorStatus status;
    private Sucesso sucesso;

    /**
     * What the service created.
     */
    @Getter
    @Setter
    public static class Sucesso {

        private Long idAgronomo;
    }
}
