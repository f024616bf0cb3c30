package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a producer registered (API v2).
 */
@Getter
@Setter
public class DTOProdutorRuralResV2 {

    private Long id;
}
