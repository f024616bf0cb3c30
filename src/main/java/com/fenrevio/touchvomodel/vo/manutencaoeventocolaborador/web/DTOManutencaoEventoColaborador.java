/*
 * The outer class has no fields and only holds DTOItemManutencaoEventoColaborador, which links one
 * eventoColaboradorIdentificador to one manutencaoEventoIdentificador.
 */
package com.fenrevio.touchvomodel.vo.manutencaoeventocolaborador.web;

import lombok.Getter;
import lombok.Setter;

public class DTOManutencaoEventoColaborador {

    @Getter
    @Setter
    public static class DTOItemManutencaoEventoColaborador {

        private Long identificador;
        private Long eventoColaboradorIdentificador;
        private Long manutencaoEventoIdentificador;
    }
}
