package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Id of an item added to a prescription (API v2).
 */
@Getter
@Setter
public class DTOReceitaAgroItemResultV2 {

    private Long id;
}
