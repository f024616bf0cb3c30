package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFEventoInfoRet {

    private NFEventoInfoRet.NFeEvento evento;
    private String eventoRetorno;

    @Getter
    @Setter
    public static class NFeEvento {

        private String chave;
        private String codigoEvento;
        private Double numeroSequencialEvento;
    }
}
