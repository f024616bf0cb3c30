/*
 * Holds the name and identifier of a tipoColetaDadosAtivo.
 */
package com.fenrevio.touchvomodel.vo.coletadadosativo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColetaDadosAtivoInfo {

    private String tipoColetaDadosAtivo;
    private Long tipoColetaDadosAtivoIdentificador;

    public DTOColetaDadosAtivoInfo() {
    }
}
