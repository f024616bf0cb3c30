package com.fenrevio.basementorclientwebservices.nfe.model.dto;

import lombok.Getter;
import lombok.Setter;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Full event of an NF-e (procEventoNFe) delivered by the DF-e distribution: the key, type and
 * sequence of the event are what the reader keeps. Read non-strict.
 */
@Getter
@Setter
@Root(name = "procEventoNFe", strict = false)
public class NFDistribuicaoProcEventoNFe {

    @Element(name = "evento", required = false)
    private Evento evento;

    @Getter
    @Setter
    @Root(name = "evento", strict = false)
    public static class Evento {

        @Element(name = "infEvento", required = false)
        private InfEvento infEvento;
    }

    @Getter
    @Setter
    @Root(name = "infEvento", strict = false)
    public static class InfEvento {

        @Element(name = "chNFe", required = false)
        private String chNFe;
        @Element(name = "tpEvento", required = false)
        private String tpEvento;
        @Element(name = "nSeqEvento", required = false)
        private Integer nSeqEvento;
    }
}
