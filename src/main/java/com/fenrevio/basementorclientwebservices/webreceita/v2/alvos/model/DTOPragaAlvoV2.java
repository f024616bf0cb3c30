package com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A pest (target) of the service (API v2).
 */
@Getter
@Setter
public class DTOPragaAlvoV2 {

    private Long idAlvo;
    private String nomeCientifico;
    private String nomeComum;
}
