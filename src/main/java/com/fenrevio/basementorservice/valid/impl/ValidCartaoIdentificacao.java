/*
 * Requires the code and the active flag of a CartaoIdentContAcesso; each missing value adds one
 * required-field item labelled by its resolved key.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidCartaoIdentificacao extends ValidGenericImpl<CartaoIdentContAcesso> {

    @Override
    public void isValidData(CartaoIdentContAcesso entity) {
        validField(entity.getCodigo(), "def.text.codigo");
        validField(entity.getAtivo(), "def.text.ativo");
    }

}
