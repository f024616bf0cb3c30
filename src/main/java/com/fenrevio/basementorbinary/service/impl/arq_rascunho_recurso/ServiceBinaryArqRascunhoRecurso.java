package com.fenrevio.basementorbinary.service.impl.arq_rascunho_recurso;

import com.fenrevio.basementorbinary.model.ArqRascunhoRecurso;
import java.util.List;

public class ServiceBinaryArqRascunhoRecurso {

    public boolean delete(Long longValue) {
        // DRAFT-BODY
        return false;
    }

    public List<ArqRascunhoRecurso> getRascunhos(String texto, Long longValue, Long longValue2) {
        // DRAFT-BODY
        return null;
    }

    public void save(String texto, Long longValue, Long longValue2, String texto2, Short shortValue, String texto3) {
        // DRAFT-BODY
    }
}
