package com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel;

import lombok.Getter;
import lombok.Setter;

/**
 * A crop related to a product, as returned by a WebReceita query (v1 or v2): its id on the service
 * and its common and scientific names. Not an entity; the sync turns it into a Cultura.
 */
@Getter
@Setter
public class TempCulturas {

    private String idCultura;
    private String nomeCientifico;
    private String nomeComum;
}
