/*
 * Serves only as a namespace for one static nested DTO made of three Long fields with Lombok
 * accessors.
 */
package com.fenrevio.touchvomodel.vo.opcoespesquisaweb;

import lombok.Getter;
import lombok.Setter;

public class DTOOpcoesPesquisaWeb {

    @Getter
    @Setter
    public static class DTOOpcoesPesquisaWebEmpresa {

        private Long identificador;
        private Long empresaIdentificador;
        private Long opcoesIdentificador;
    }
}
