/*
 * Links a log record to a client by identifier.
 */
package com.fenrevio.touchvomodel.vo.logcliente.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLogCliente {

    private Long identificador;
    private Long clienteIdentificador;
}
