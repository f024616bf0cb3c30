package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * A prescription as issued (API v1): its number and the ART it was linked to.
 */
@Getter
@Setter
public class DTOReceitaAgroEmissaoResult {

    private EnumConstantsMentorStatus status;
    private Long ultimaReceitaEmitida;
    private String artVinculada;
}
