package com.fenrevio.basementorbanks.services.impl.billing.pix.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class PixListAll {

    @Getter
    @Setter
    public static class PixRecebido {

        private Date dataRecebimento;
        private String infoPagador;
        private String txid;
        private Double valor;
    }
}
