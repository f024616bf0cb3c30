/*
 * Carries an NFC-e batch's dates, an Integer numeroProtocolo, retorno text, Short status and
 * tipoAmbiente codes, and versaoNFeIdentificador.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeLoteNotas {

    private Date dataCadastro;
    private Date dataRecepcao;
    private Integer numeroProtocolo;
    private String retorno;
    private Short status;
    private Short tipoAmbiente;
    private Long versaoNFeIdentificador;
}
