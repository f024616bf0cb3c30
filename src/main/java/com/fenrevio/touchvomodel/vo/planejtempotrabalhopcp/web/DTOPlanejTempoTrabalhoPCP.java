package com.fenrevio.touchvomodel.vo.planejtempotrabalhopcp.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOPlanejTempoTrabalhoPCP {

    @Getter
    @Setter
    public static class DTODiaPlanejTempoTrabalhoPCP {

        private Long identificador;
        private Date dia;
        private Double numeroHorasTrab;
        private Long planejTempoTrabalhoPCPIdentificador;
    }
}
