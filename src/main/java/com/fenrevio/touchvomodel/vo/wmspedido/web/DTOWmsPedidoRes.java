/*
 * Returns only an order's identifier and its status identifier.
 */
package com.fenrevio.touchvomodel.vo.wmspedido.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsPedidoRes {

    private Long identificador;
    private Long statusPedidoIdentificador;
}
