package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of an ART registered or updated (API v2).
 */
@Getter
@Setter
public class DTOAgronomoARTResV2 {

    private Long id;
}
