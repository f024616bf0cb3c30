/*
 * Repeats DTONFCeCancelamento's fields and adds usuarioIdentificador; as a separate class, changes
 * to either do not reach the other.
 */
package com.fenrevio.touchvomodel.vo.nfce.v10;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeCancelamentoV10 {

    private Date dataCancelamento;
    private String justificativa;
    private String motivo;
    private String nrProtocoloCancelamento;
    private Short status;
    private Long usuarioIdentificador;
}
