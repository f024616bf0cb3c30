/*
 * Requires the pessoa and login of a Usuario, and when the login is present also requires its own
 * login value and senha.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidUsuario extends ValidGenericImpl<Usuario> {

    @Override
    public void isValidData(Usuario entity) {
        validField(entity.getPessoa(), "def.text.pessoa");
        validField(entity.getLogin(), "def.text.login");
        // The guard avoids dereferencing a missing login, which the line above has already
        // reported.
        if (entity.getLogin() != null) {
            validField(entity.getLogin().getLogin(), "def.text.login");
            validField(entity.getLogin().getSenha(), "def.text.senha");
        }
    }

}
