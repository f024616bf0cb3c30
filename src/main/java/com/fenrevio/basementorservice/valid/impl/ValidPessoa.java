/*
 * Requires only the pessoa of a PessoaContAcesso, recording one required-field item, labelled by
 * "def.text.pessoa", when it is missing.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidPessoa extends ValidGenericImpl<PessoaContAcesso> {

    @Override
    public void isValidData(PessoaContAcesso entity) {
        validField(entity.getPessoa(), "def.text.pessoa");
    }

}
