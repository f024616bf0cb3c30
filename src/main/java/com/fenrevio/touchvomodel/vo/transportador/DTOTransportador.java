/*
 * The outer class has no members besides its nested class, which holds three Long identifiers with
 * Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.transportador;

import lombok.Getter;
import lombok.Setter;

public class DTOTransportador {

    @Getter
    @Setter
    public static class DTOTransportadorPraca {

        private Long identificador;
        private Long ufIdentificador;
        private Long transportadorIdentificador;
    }
}
