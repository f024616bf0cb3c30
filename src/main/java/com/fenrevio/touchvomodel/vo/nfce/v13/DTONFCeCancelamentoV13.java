/*
 * Mutable cancellation record with date, justificativa, motivo, cancellation protocol number,
 * Short status and the id of the user.
 */
package com.fenrevio.touchvomodel.vo.nfce.v13;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeCancelamentoV13 {

    private Date dataCancelamento;
    private String justificativa;
    private String motivo;
    private String nrProtocoloCancelamento;
    private Short status;
    private Long usuarioIdentificador;
}
