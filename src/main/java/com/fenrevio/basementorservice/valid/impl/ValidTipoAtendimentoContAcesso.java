/*
 * Validator for TipoAtendimentoContAcesso with an empty check; it records nothing, so hasErrors
 * stays false unless items were added before.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.TipoAtendimentoContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidTipoAtendimentoContAcesso extends ValidGenericImpl<TipoAtendimentoContAcesso> {

    @Override
    public void isValidData(TipoAtendimentoContAcesso entity) {

    }

}
