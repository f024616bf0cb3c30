package com.fenrevio.basementorclientwebservices.nfe.model.ret;

import com.fincatto.documentofiscal.nfe400.classes.evento.NFInfoEventoRetorno;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the recipient's manifestation (event reception of the Ambiente Nacional).
 */
@Getter
@Setter
public class RetRetornoEvento {

    private List<RetRetornoEvento.Evento> eventoRetorno = new ArrayList<>();

    /**
     * One event return as the authority registered it.
     */
    @Getter
    @Setter
    public static class Evento {

        private NFInfoEventoRetorno infoEventoRetorno;
    }
}
