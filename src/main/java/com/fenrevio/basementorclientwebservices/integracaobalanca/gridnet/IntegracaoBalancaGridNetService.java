package com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet;

import com.fenrevio.basementorclientwebservices.integracaobalanca.gridnet.services.IntegracaoServiceServiceStub;

public class IntegracaoBalancaGridNetService {

    public IntegracaoBalancaGridNetService() {
    }

    public IntegracaoServiceServiceStub.Response conexaoPorNumero(Object value, Object value2, String texto) {
        // DRAFT-BODY
        return null;
    }

    public IntegracaoServiceServiceStub.Response[] conexaoPorPeriodo(Object value, Object value2, String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }
}
