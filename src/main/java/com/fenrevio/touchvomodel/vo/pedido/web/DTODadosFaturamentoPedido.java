/*
 * Holds one order's identificador, client id and name, and nrPedido. It also holds a list of
 * DTOExpedicoesPedido rows, each giving identificadorExpedicao, identificadorNota, numeroNota and
 * serie.
 */
package com.fenrevio.touchvomodel.vo.pedido.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODadosFaturamentoPedido {

    /**
     * Starts empty, so a new instance reports zero entries rather than null.
     */
    private List<DTOExpedicoesPedido> expedicoes = new ArrayList<>();
    private Long identificador;
    private Long identificadorCliente;
    private String nomeCliente;
    private String nrPedido;

    public DTODadosFaturamentoPedido() {
    }

    @Getter
    @Setter
    public static class DTOExpedicoesPedido {

        private Long identificadorExpedicao;
        private Long identificadorNota;
        private Integer numeroNota;
        private String serie;

        public DTOExpedicoesPedido() {
        }
    }
}
