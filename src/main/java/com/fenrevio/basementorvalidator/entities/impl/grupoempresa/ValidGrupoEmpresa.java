package com.fenrevio.basementorvalidator.entities.impl.grupoempresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;

public class ValidGrupoEmpresa {

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void verificaValidadeEmpresaMatriz(GrupoEmpresa grupoEmpresa, Empresa empresa) {
        // DRAFT-BODY
    }
}
