package com.fenrevio.basementorclientwebservices.webreceita.v2.produtor.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of a plot registered or updated (API v2).
 */
@Getter
@Setter
public class DTOTalhaoProdRuralResV2 {

    private Long id;
}
