package com.fenrevio.basementorclientwebservices.cte.model.ret;

import lombok.Getter;
import lombok.Setter;

/**
 * Return of a CT-e event sent by the service taker (disagreement and its cancellation).
 */
@Getter
@Setter
public class CTeEventoRet {

    private Integer codigoStatus;
    private String motivo;
    private String numeroProtocolo;
    private Integer numeroSequencialEvento;
}
