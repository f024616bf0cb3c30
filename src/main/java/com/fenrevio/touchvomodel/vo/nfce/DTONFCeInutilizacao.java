/*
 * Carries an NFC-e numbering request over numeroInicial to numeroFinal, with serie, periodo,
 * content texts, protocol and a Short enviado flag. Nothing here checks the range order, and
 * status is a String rather than a Short.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeInutilizacao {

    private String chaveID;
    private String conteudoEnviado;
    private String conteudoInutilizacao;
    private Date dataCadastro;
    private Short enviado;
    private String justificativa;
    private String motivo;
    private String numProtocolo;
    private Integer numeroFinal;
    private Integer numeroInicial;
    private String periodo;
    private String serialForSinc;
    private String serie;
    private String status;
    private Long tipoEmissaoNFeIdentificador;
}
