/*
 * Lombok bean nesting a TempMidia beside a Short; both start null.
 */
package com.fenrevio.touchvomodel.webservices.touchaccess;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempOpcoesTV {

    private Short exibirTempoMedioEspera;
    private TempMidia tempMidia;

    public TempOpcoesTV() {
    }
}
