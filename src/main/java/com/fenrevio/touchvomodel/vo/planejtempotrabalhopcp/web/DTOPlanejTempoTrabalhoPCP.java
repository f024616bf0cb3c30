/*
 * Serves only as a holder for two nested types. One is a day with numeroHorasTrab and a list of
 * time slots; the other is the slot itself, with dataInicio, dataTermino, numHoras and a tipoTempo
 * code. The outer class has no fields or annotations.
 */
package com.fenrevio.touchvomodel.vo.planejtempotrabalhopcp.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOPlanejTempoTrabalhoPCP {

    @Getter
    @Setter
    public static class DTODiaPlanejTempoTrabalhoPCP {

        private Long identificador;
        private Date dia;
        /**
         * Stored as given. A slot from 08:00 to 12:00 still needs numHoras set to 4 by the caller,
         * and nothing sums the slots into numeroHorasTrab.
         */
        private Double numeroHorasTrab;
        private Long planejTempoTrabalhoPCPIdentificador;
        private List<DTOPlanejTempoTrabalhoPCP.DTODiaPlanejTempoTrabalhoPCPHor> diaPlanejHorarios = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTODiaPlanejTempoTrabalhoPCPHor {

        private Long identificador;
        private Date dataInicio;
        private Date dataTermino;
        private Long diaPlanejTempoTrabPCPIdentificador;
        private Double numHoras;
        private String observacao;
        private Short tipoTempo;
    }
}
