/*
 * Describes one client stop of a route as a flat row: client identity, plus the names and address
 * parts of the client's billing unit. The outer class has no state; only the nested class carries
 * Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.rotaclientes.web;

import lombok.Getter;
import lombok.Setter;

public class DTORotaClientes {

    @Getter
    @Setter
    public static class DTORotaClientesItem {

        private String bairroUnidFatCliente;
        private String cidadeUnidFatCliente;
        private Long clienteIdentificador;
        private String logradouroUnidFatCliente;
        private String nomeCliente;
        private String nomeFantasiaCliente;
        private String nomeFantasiaUnidFatCliente;
        private String siglaUfUnidFatCliente;
        private Long unidadeFatClienteIdentificador;

        public DTORotaClientesItem() {
        }
    }
}
