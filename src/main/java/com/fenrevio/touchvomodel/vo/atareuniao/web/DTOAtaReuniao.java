/*
 * Stateless outer class used only as a namespace for two nested holders, each pairing a Long
 * identifier with a String field marked DTOToString.
 */
package com.fenrevio.touchvomodel.vo.atareuniao.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

public class DTOAtaReuniao {

    @Getter
    @Setter
    public static class DTOAtaReuniaoParticipante {

        private String documentoParticipante;
        private String nomeParticipante;
        /**
         * Only this field carries DTOToString; documentoParticipante and nomeParticipante do not.
         */
        @DTOToString
        private String participante;
        private Long participanteIdentificador;

        public DTOAtaReuniaoParticipante() {
        }
    }

    @Getter
    @Setter
    public static class DTOAtaReuniaoVinculo {

        @DTOToString
        private String ataReuniaoAnterior;
        private Long ataReuniaoAnteriorIdentificador;

        public DTOAtaReuniaoVinculo() {
        }
    }
}
