package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a technician registered (API v2).
 */
@Getter
@Setter
public class DTOAgronomoResultInsertV2 {

    private Long id;
}
