/*
 * Mutable Lombok bean gathering the answer to a note query: status, reason, state, processed
 * message, the authorization and cancellation protocols, and the event records.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaNFeRet {

    private String motivo;
    private NFeProtocolo protocolo;
    private NFeProtocolo protocoloCancelamento;
    /**
     * Has no initializer, so it stays null until set.
     */
    private List<NFEventoInfoRet> protocoloEvento;
    private String status;
    private String uf;
    private String mensagemProcessada;
}
