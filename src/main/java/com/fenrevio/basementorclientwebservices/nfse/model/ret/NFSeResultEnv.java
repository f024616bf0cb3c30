package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the sending of an RPS: its status and, when the API numbered it, its number and
 * series.
 */
@Getter
@Setter
public class NFSeResultEnv {

    private String status;
    private String numeroRps;
    private String serieRps;
}
