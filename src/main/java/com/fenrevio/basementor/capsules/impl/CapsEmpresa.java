package com.fenrevio.basementor.capsules.impl;

import com.fenrevio.basementor.model.vo.Pessoa;

public class CapsEmpresa {

    public CapsEmpresa(Long longValue) {
        // DRAFT-BODY
    }

    public Pessoa get() {
        // DRAFT-BODY
        return null;
    }
}
