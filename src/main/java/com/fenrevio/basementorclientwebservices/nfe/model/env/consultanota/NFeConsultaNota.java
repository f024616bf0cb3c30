/*
 * Mutable Lombok bean carrying only the NF-e key to query; it starts null.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeConsultaNota {

    private String chaveNFe;

    public NFeConsultaNota() {
    }
}
