package com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel;

import lombok.Getter;
import lombok.Setter;

/**
 * A pest (target) related to a crop and product, as returned by a WebReceita query (v1 or v2): its
 * id on the service and its common and scientific names. Not an entity; the sync turns it into a
 * PragaAlvo.
 */
@Getter
@Setter
public class TempPragas {

    private String idAlvo;
    private String nomeCientifico;
    private String nomeComum;
}
