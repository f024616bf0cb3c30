package com.fenrevio.basementorvalidator.entities.impl.cadastroeventoconsignado;

import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;

public class ValidCadastroEventoConsignado {

    public void clear() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidWithoutEvento(CadastroEventoConsignado cadastroEventoConsignado) {
        // DRAFT-BODY
    }
}
