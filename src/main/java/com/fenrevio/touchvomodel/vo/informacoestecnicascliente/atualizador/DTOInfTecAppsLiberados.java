/*
 * Holds its own id and one clienteFinanceiroConSistemasIdentificador link.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfTecAppsLiberados {

    private Long identificador;
    private Long clienteFinanceiroConSistemasIdentificador;
}
