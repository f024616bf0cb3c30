package com.fenrevio.basementorbanks.services.impl.billing.pix.model;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of Pix received.
 */
@Getter
public class PixListAll {

    private final List<PixRecebido> pixRecebidos = new LinkedList<>();

    @Getter
    @Setter
    public static class PixRecebido {

        private String endToEndId;
        /**
         * Identifier of the charge (or slip with Pix) paid.
         */
        private String txid;
        private Double valor;
        private Date dataRecebimento;
        private String infoPagador;
    }
}
