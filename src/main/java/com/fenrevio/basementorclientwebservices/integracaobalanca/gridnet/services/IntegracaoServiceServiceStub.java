package com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.services;

import lombok.Getter;
import lombok.Setter;

/**
 * Types of the truck-scale integration service (SOAP): the weighing ticket it returns.
 */
public class IntegracaoServiceServiceStub {

    /**
     * One weighing: ticket code, entry date (dd/MM/yyyy) and time, gross, tare and net weight.
     * Field names follow the service's elements.
     */
    @Getter
    @Setter
    public static class Response {

        private String CODE;
        private String DATAENTRADA;
        private String HORAENTRADA;
        private Double PES0LIQUIDO;
        private Double PESOBRUTO;
        private Double PESOTARA;
    }
}
