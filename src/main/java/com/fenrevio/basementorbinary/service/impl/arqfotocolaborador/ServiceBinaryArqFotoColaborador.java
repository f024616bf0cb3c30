package com.fenrevio.basementorbinary.service.impl.arqfotocolaborador;

import com.fenrevio.basementorbinary.model.ArqFotoColaborador;

public class ServiceBinaryArqFotoColaborador {

    public void deleteImagemColaborador(Long longValue) {
        // DRAFT-BODY
    }

    public ArqFotoColaborador getFotoColaborador(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(ArqFotoColaborador arqFotoColaborador) {
        // DRAFT-BODY
    }
}
