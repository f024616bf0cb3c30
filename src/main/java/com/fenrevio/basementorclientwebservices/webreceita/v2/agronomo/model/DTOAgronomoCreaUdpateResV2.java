package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a CREA registration updated (API v2).
 */
@Getter
@Setter
public class DTOAgronomoCreaUdpateResV2 {

    private Long id;
}
