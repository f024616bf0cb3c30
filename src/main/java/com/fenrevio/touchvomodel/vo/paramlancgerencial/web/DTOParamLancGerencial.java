/*
 * Namespace for one static nested DTO made of three Long fields with Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.paramlancgerencial.web;

import lombok.Getter;
import lombok.Setter;

public class DTOParamLancGerencial {

    @Getter
    @Setter
    public static class DTOPlanoGerEmpresa {

        private Long identificador;
        private Long empresaIdentificador;
        private Long paramLancGerencialIdentificador;
    }
}
