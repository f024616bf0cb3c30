/*
 * Records one employee moved in a cost-centre transfer, with the employee, the employee's
 * cost-centre link and the transfer, all by identifier.
 */
package com.fenrevio.touchvomodel.vo.itemtransferenciacolaboradorcentrocusto.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemTransferenciaColaboradorCentroCusto {

    private Long identificador;
    private Long colaboradorCentroCustoIdentificador;
    private Long transferenciaColaboradorCentroCustoIdentificador;
    private Long colaboradorIdentificador;
}
