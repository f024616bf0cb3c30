/*
 * Log entry recording only its identifier and the date an email was sent.
 */
package com.fenrevio.touchvomodel.vo.relacionamentopessoaagemaillog;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORelacionamentoPessoaAgEmailLog {

    private Long identificador;
    private Date dataEnvio;
}
