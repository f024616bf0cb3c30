package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFSeResultEnv {

    private String numeroRps;
    private String serieRps;
}
