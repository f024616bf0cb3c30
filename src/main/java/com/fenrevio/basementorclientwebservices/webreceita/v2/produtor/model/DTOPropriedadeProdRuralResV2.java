package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a property registered or updated (API v2).
 */
@Getter
@Setter
public class DTOPropriedadeProdRuralResV2 {

    private Long id;
}
