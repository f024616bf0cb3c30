package com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the registration of a rural producer (API v1).
 */
@Getter
@Setter
public class DTOProdutorRuralResult {

    private EnumConstantsMentorStatus status;
    private Sucesso sucesso;

    /**
     * What the service created.
     */
    @Getter
    @Setter
    public static class Sucesso {

        private Long idProdutorRural;
    }
}
