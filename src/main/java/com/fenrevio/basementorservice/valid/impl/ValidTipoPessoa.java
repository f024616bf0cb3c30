/*
 * Requires only the description of a TipoPessoaContAcesso, reporting a missing one under the name
 * label key.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidTipoPessoa extends ValidGenericImpl<TipoPessoaContAcesso> {

    @Override
    public void isValidData(TipoPessoaContAcesso entity) {
        validField(entity.getDescricao(), "def.text.nome");
    }

}
