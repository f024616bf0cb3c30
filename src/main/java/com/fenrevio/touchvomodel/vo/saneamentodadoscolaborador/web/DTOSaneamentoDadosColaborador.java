package com.fenrevio.touchvomodel.vo.saneamentodadoscolaborador.web;


/**
 * Clean-up of collaborator data sent to eSocial.
 */
public class DTOSaneamentoDadosColaborador {

    /**
     * A collaborator, termination or end of work to send again.
     */
    public static class DTOItemSaneamentoDadosColaborador {
    }
}
