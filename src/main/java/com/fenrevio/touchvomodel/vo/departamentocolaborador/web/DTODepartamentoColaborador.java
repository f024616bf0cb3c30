/*
 * The outer class has no state and only namespaces DTODepartamentoEmpresa, which holds a company
 * as text plus its Long identificador.
 */
package com.fenrevio.touchvomodel.vo.departamentocolaborador.web;

import lombok.Getter;
import lombok.Setter;

public class DTODepartamentoColaborador {

    @Getter
    @Setter
    public static class DTODepartamentoEmpresa {

        private String empresa;
        private Long empresaIdentificador;

        public DTODepartamentoEmpresa() {
        }
    }
}
