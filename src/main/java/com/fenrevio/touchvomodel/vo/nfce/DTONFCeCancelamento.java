/*
 * Carries an NFC-e cancellation: dataCancelamento, justificativa, motivo, the protocol as a String
 * and a nullable Short status.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeCancelamento {

    private Date dataCancelamento;
    private String justificativa;
    private String motivo;
    private String nrProtocoloCancelamento;
    private Short status;
}
