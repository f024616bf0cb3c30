/*
 * Outer class with no members of its own; it groups a nested link row joining a company id to a
 * centroCusto id under its own identificador.
 */
package com.fenrevio.touchvomodel.vo.centrocusto.web;

import lombok.Getter;
import lombok.Setter;

public class DTOCentroCusto {

    @Getter
    @Setter
    public static class DTOCentroCustoEmpresa {

        private Long identificador;
        private Long empresaIdentificador;
        private Long centroCustoIdentificador;
    }
}
