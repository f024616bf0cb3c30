package com.fenrevio.basementorclientwebservices.webreceita.v2.outros.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of an address registered or updated (API v2).
 */
@Getter
@Setter
public class DTOEnderecoResV2 {

    private Long id;
}
