/*
 * Lombok bean pairing a Long and a String, both null when constructed.
 */
package com.fenrevio.touchvomodel.webservices.touchaccess;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempConfirmacaoAtendimento {

    private Long idPessoa;
    private String nrProtocolo;

    public TempConfirmacaoAtendimento() {
    }
}
