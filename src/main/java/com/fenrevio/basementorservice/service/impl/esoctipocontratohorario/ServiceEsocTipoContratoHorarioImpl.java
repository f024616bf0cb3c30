package com.fenrevio.basementorservice.service.impl.esoctipocontratohorario;


public class ServiceEsocTipoContratoHorarioImpl {

    public String getByCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }
}
