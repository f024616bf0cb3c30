/*
 * Requires description, mask and type of a TipoIdentContAcesso; the description is reported under
 * the name label, and each missing field adds its own item.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidIdentificacaoPessoa extends ValidGenericImpl<TipoIdentContAcesso> {

    @Override
    public void isValidData(TipoIdentContAcesso entity) {
        validField(entity.getDescricao(), "def.text.nome");
        validField(entity.getMascara(), "def.text.mascara");
        validField(entity.getTipo(), "def.text.tipo");
    }
}
