package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a property address registered or updated (API v2).
 */
@Getter
@Setter
public class DTOPropriedadeProdRuralEndResV2 {

    private Long id;
}
