package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the declaration of an MDF-e to the insurance registration service: when declared,
 * its protocol.
 */
@Getter
@Setter
public class RetornoMDFe {

    private Declarado declarado;

    @Getter
    @Setter
    public static class Declarado {

        private String protocolo;
    }
}
