package com.fenrevio.basementorclientwebservices.cte.model.ret;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CTeEventoRet {

    private Double codigoStatus;
    private String motivo;
    private Integer numeroProtocolo;
    private Integer numeroSequencialEvento;
}
