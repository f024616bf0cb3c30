/*
 * Requires only the pessoa of an Empresa; a null value adds one required-field item labelled with
 * the resolved "def.text.pessoa" text.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidEmpresa extends ValidGenericImpl<Empresa> {

    @Override
    public void isValidData(Empresa entity) {
        validField(entity.getPessoa(), "def.text.pessoa");
    }

}
