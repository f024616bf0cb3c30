/*
 * Holds a motivoCancelamento text and two Long ids, with Lombok accessors and no validation of any
 * of them.
 */
package com.fenrevio.touchvomodel.vo.pedido.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCancelarPedido {

    private String motivoCancelamento;
    private Long pedidoIdentificador;
    private Long situacaoPedidoIdentificador;
}
