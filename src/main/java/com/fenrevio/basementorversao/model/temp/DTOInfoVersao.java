package com.fenrevio.basementorversao.model.temp;

import lombok.Getter;
import lombok.Setter;

/**
 * The current version of one of the maker's systems.
 */
@Getter
@Setter
public class DTOInfoVersao {

    private Long codigo;
}
