/*
 * Identifies one NFC-e by empresa, document model, serie and numero, plus a serialForSinc string.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCe {

    private Long empresaIdentificador;
    private Long modeloDocFiscalIdentificador;
    private Long numero;
    private String serialForSinc;
    private String serie;
}
