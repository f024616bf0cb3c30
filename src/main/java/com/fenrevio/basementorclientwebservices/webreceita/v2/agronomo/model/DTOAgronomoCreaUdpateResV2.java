package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomoCreaUdpateResV2 {

    private String id;
}
