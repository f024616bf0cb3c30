package com.fenrevio.basementorclientwebservices.nfe.model.ret;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of an NF-e event reception (retEnvEvento): one detail per event of the batch.
 */
@Getter
@Setter
public class NFeEnviaEventoRet {

    private List<NFEEnviaEventoRetDet> detEventos = new ArrayList<>();

    /**
     * Return of one event (infEvento of retEvento).
     */
    @Getter
    @Setter
    public static class NFEEnviaEventoRetDet {

        private String chave;
        private Integer codigoStatus;
        private Date dataHoraRegistro;
        private String descricaoEvento;
        private String motivo;
        private String numeroProtocolo;
        /**
         * The signed evento element sent and the retEvento element received for it.
         */
        private String xmlEnviado;
        private String xmlRecebido;
    }
}
