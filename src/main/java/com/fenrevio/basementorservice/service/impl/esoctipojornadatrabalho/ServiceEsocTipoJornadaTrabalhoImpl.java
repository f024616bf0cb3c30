package com.fenrevio.basementorservice.service.impl.esoctipojornadatrabalho;


public class ServiceEsocTipoJornadaTrabalhoImpl {

    public String getByCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }
}
