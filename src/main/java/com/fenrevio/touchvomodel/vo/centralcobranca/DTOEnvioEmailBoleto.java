/*
 * Request to mail one slip, identified by idBoleto, to up to three addresses held in separate
 * fields rather than a list, so a fourth address has nowhere to go.
 */
package com.fenrevio.touchvomodel.vo.centralcobranca;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEnvioEmailBoleto {

    private String email1;
    private String email2;
    private String email3;
    private Long idBoleto;
}
