/*
 * Stateless outer class; the nested holder keeps five Long ids, including separate
 * movimentoBancarioCreditoIdentificador and movimentoBancarioDebitoIdentificador values.
 */
package com.fenrevio.touchvomodel.vo.borderochequesterceiros.web;

import lombok.Getter;
import lombok.Setter;

public class DTOBorderoChequesTerceiros {

    @Getter
    @Setter
    public static class DTOBorderoChequeTerceirosMovBancario {

        private Long identificador;
        private Long borderoChequeTerceirosIdentificador;
        private Long chequeTerceirosIdentificador;
        private Long movimentoBancarioCreditoIdentificador;
        private Long movimentoBancarioDebitoIdentificador;
    }
}
