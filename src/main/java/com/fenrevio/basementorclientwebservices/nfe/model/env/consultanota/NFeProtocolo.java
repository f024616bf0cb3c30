package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import lombok.Getter;
import lombok.Setter;

/**
 * Authorization (protNFe) or cancellation protocol of an NF-e: status, reason and number.
 */
@Getter
@Setter
public class NFeProtocolo {

    private String motivo;
    private String numeroProtocolo;
    private String status;
}
