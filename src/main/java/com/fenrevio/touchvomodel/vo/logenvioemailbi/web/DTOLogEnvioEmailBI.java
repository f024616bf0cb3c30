/*
 * Records one BI e-mail send: the send timestamp, the next scheduled send and the owning send
 * configuration.
 */
package com.fenrevio.touchvomodel.vo.logenvioemailbi.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogEnvioEmailBI {

    private Long identificador;
    private Date dataHoraEnvio;
    private Date dataProximoEnvio;
    private Long envioEmailBIIdentificador;
}
