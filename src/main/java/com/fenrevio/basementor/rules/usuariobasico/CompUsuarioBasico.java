package com.fenrevio.basementor.rules.usuariobasico;

import com.fenrevio.basementor.model.vo.OpcoesSistLogin;
import lombok.Getter;
import lombok.Setter;

public class CompUsuarioBasico {

    public CompUsuarioBasico.PasswordCheckResult checkUserPassword(OpcoesSistLogin opcoesSistLogin, String texto) {
        // DRAFT-BODY
        return null;
    }

    @Getter
    @Setter
    public static class PasswordCheckResult {

        private String messages;
        private boolean isPassed;
    }
}
