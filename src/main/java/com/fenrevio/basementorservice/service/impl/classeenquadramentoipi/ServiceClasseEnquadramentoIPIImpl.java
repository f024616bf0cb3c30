package com.fenrevio.basementorservice.service.impl.classeenquadramentoipi;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;

public class ServiceClasseEnquadramentoIPIImpl {

    public ClasseEnquadramentoIPI findByCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }

    public Object get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
