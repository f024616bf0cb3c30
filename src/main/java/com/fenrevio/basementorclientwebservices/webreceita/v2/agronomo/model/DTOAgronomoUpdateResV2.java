package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a technician updated (API v2).
 */
@Getter
@Setter
public class DTOAgronomoUpdateResV2 {

    private Long id;
}
