/*
 * Links a log entry to an NFC-e both by nfceIdentificador and by nfceSerialForSinc, plus a
 * notaFiscalPropriaIdentificador.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeLogPermissaoUsuario {

    private Long identificador;
    private Long nfceIdentificador;
    private String nfceSerialForSinc;
    private Long notaFiscalPropriaIdentificador;
    private String serialForSinc;
}
