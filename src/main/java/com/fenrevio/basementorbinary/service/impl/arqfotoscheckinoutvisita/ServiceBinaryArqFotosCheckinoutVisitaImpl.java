package com.fenrevio.basementorbinary.service.impl.arqfotoscheckinoutvisita;

import com.fenrevio.basementorbinary.model.ArqFotosCheckinoutVisita;

public class ServiceBinaryArqFotosCheckinoutVisitaImpl {

    public void delete(Long longValue) {
        // DRAFT-BODY
    }

    public ArqFotosCheckinoutVisita getArqFotosCheckinoutVisita(Object value) {
        // DRAFT-BODY
        return null;
    }

    public ArqFotosCheckinoutVisita getArqFotosCheckinoutVisita(Object value, Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public Long getArqFotosCheckinoutVisitaIdentificador(Object value) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(ArqFotosCheckinoutVisita arqFotosCheckinoutVisita) {
        // DRAFT-BODY
    }
}
