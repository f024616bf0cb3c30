package com.fenrevio.touchvomodel.vo.saneamentodadoscolaborador.web;

import lombok.Getter;
import lombok.Setter;

/**
 * Clean-up of collaborator data sent to eSocial.
 */
public class DTOSaneamentoDadosColaborador {

    /**
     * A collaborator, termination or end of work to send again.
     */
    @Getter
    @Setter
    public static class DTOItemSaneamentoDadosColaborador {

        private Long identificador;
        private Long colaboradorIdentificador;
        private Short liberado;
        private Long recisaoIdentificador;
        private Long terminoIdentificador;
        private String producao;
        private Long saneamentoDadosColaboradorIdentificador;
    }
}
