package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a producer updated (API v2).
 */
@Getter
@Setter
public class DTOProdutorRuralResUpdateV2 {

    private Long id;
}
