package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a CREA registration created (API v2).
 */
@Getter
@Setter
public class DTOAgronomoCreaResV2 {

    private Long id;
}
