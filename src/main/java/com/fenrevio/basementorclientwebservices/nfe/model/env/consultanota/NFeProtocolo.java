package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeProtocolo {

    private String motivo;
    private String numeroProtocolo;
    private String status;
}
