package com.fenrevio.basementor.helper.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;

public class HelperEmpresa {

    public Object build(Empresa empresa) {
        // DRAFT-BODY
        return null;
    }
}
