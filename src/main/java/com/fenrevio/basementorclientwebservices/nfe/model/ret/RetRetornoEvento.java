package com.fenrevio.basementorclientwebservices.nfe.model.ret;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RetRetornoEvento {

    private String eventoRetorno;

    @Getter
    @Setter
    public static class Evento {

        private String infoEventoRetorno;
    }
}
