/*
 * Allocates one employee to a cost-centre movement for a number of days, stored as a Double so the
 * count can be fractional.
 */
package com.fenrevio.touchvomodel.vo.itemmovcentrocustocolaborador.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemMovCentroCustoColaborador {

    private Long identificador;
    private Double nrDiasAlocado;
    private Long colaboradorIdentificador;
    private Long movimentoCentroCustoIdentificador;
}
