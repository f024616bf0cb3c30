/*
 * The outer class only groups its nested class, which pairs a group's name with its identifier and
 * has Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.wmsstatuspedido;

import lombok.Getter;
import lombok.Setter;

public class DTOWmsStatusPedido {

    @Getter
    @Setter
    public static class DTOWmsStatusPedidoGrUsu {

        private String grupo;
        private Long grupoIdentificador;

        public DTOWmsStatusPedidoGrUsu() {
        }
    }
}
