package com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.services;

import lombok.Getter;
import lombok.Setter;

public class IntegracaoServiceServiceStub {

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
