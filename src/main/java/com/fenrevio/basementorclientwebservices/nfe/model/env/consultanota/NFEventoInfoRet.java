package com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota;

import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

/**
 * One event of an NF-e as the protocol query returns it (procEventoNFe): what was sent and how
 * the authority registered it.
 */
@Getter
@Setter
public class NFEventoInfoRet {

    private NFEventoInfoRet.NFeEvento evento;
    private NFEventoInfoRet.NFeEventoRetorno eventoRetorno;

    @Getter
    @Setter
    public static class NFeEvento {

        private String chave;
        private String codigoEvento;
        private Integer numeroSequencialEvento;
    }

    @Getter
    @Setter
    public static class NFeEventoRetorno {

        private Integer codigoStatus;
        private String motivo;
        private String numeroProtocolo;
        private LocalDateTime dataHoraRegistro;
    }
}
