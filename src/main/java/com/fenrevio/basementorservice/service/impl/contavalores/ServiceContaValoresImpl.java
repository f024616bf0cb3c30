package com.fenrevio.basementorservice.service.impl.contavalores;

import com.fenrevio.basementor.model.vo.ContaValores;
import java.util.List;

public class ServiceContaValoresImpl {

    public ContaValores findByNrContaAndAgencia(Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }

    public ContaValores get(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public ContaValores getOrThrow(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public ContaValores getOrThrow(String texto) {
        // DRAFT-BODY
        return null;
    }

    public List<ContaValores> gets(Long[] longValue) {
        // DRAFT-BODY
        return null;
    }
}
