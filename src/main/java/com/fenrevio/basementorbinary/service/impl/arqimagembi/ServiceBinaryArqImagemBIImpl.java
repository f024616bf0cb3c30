package com.fenrevio.basementorbinary.service.impl.arqimagembi;

import com.fenrevio.basementorbinary.model.ArqImagemBI;
import java.util.List;

public class ServiceBinaryArqImagemBIImpl {

    public List<ArqImagemBI> getImagens(Long longValue, String texto) {
        // DRAFT-BODY
        return null;
    }
}
