/*
 * Requires the service centre and the user of an AbertEncCentroAtendContAcesso, passing each value
 * to validField with its own label key so a missing one is reported under that label.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidAbertEncCentroAtendimento extends ValidGenericImpl<AbertEncCentroAtendContAcesso> {

    @Override
    public void isValidData(AbertEncCentroAtendContAcesso entity) {
        validField(entity.getCentroAtendimento(), "def.text.centro_atendimento");
        validField(entity.getUsuario(), "def.text.usuario");
    }
}
