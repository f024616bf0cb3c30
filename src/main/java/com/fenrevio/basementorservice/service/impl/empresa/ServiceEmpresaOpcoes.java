package com.fenrevio.basementorservice.service.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;

public class ServiceEmpresaOpcoes {

    public void createOpcoesDefault(Empresa empresa) {
        // DRAFT-BODY
    }
}
