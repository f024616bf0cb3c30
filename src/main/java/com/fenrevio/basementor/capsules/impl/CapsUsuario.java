package com.fenrevio.basementor.capsules.impl;

import com.fenrevio.basementor.model.vo.UsuarioBasico;

public class CapsUsuario {

    public UsuarioBasico get() {
        // DRAFT-BODY
        return null;
    }
}
