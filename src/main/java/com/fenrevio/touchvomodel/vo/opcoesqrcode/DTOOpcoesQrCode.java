/*
 * Nests three levels of data. DTOOpcoesQrCode holds a list of DTOItemModeloQrCode, and each of
 * those holds a list of DTOItemTokenModeloQrCode. All classes have Lombok accessors and no logic,
 * and every list is null until set.
 */
package com.fenrevio.touchvomodel.vo.opcoesqrcode;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesQrCode {

    private Long identificador;
    /**
     * Null rather than empty when never set; the setter keeps the caller's list reference.
     */
    private List<DTOOpcoesQrCode.DTOItemModeloQrCode> modelos;
    private Date dataCadastro;
    private Long empresaIdentificador;

    @Getter
    @Setter
    public static class DTOItemModeloQrCode {

        private Long identificador;
        /**
         * Second-level list; a populated record may have a null list on any model.
         */
        private List<DTOOpcoesQrCode.DTOItemTokenModeloQrCode> itensQrCode;
        private Long modeloQrCodeIdentificador;
        /**
         * A free String that this class does not parse.
         */
        private String parametrizacao;
        private Date dataCadastro;
        private Long opcoesQrCodeIdentificador;
    }

    @Getter
    @Setter
    public static class DTOItemTokenModeloQrCode {

        private Long identificador;
        private Long tokenIdentificador;
        private Long modeloQrCodeIdentificador;
    }
}
