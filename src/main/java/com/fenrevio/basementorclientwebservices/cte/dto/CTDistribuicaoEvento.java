package com.fenrevio.basementorclientwebservices.cte.dto;

import lombok.Getter;
import lombok.Setter;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Event of a CT-e (procEventoCTe) delivered by the CT-e DF-e distribution: the key, type and
 * sequence of the event are what the reader keeps. Elements not listed are skipped.
 */
@Getter
@Setter
@Root(name = "procEventoCTe", strict = false)
public class CTDistribuicaoEvento {

    @Element(name = "eventoCTe", required = false)
    private EventoCTe eventoCTe;

    @Getter
    @Setter
    @Root(name = "eventoCTe", strict = false)
    public static class EventoCTe {

        @Element(name = "infEvento", required = false)
        private InfEvento infEvento;
    }

    @Getter
    @Setter
    @Root(name = "infEvento", strict = false)
    public static class InfEvento {

        @Element(name = "chCTe", required = false)
        private String chaveCTe;
        @Element(name = "tpEvento", required = false)
        private String tpEvento;
        @Element(name = "nSeqEvento", required = false)
        private Integer nSeqEvento;

        public Integer getnSeqEvento() {
            return nSeqEvento;
        }
    }
}
