/*
 * Requires the name of a Fabricante, reporting a missing one under the description label key
 * rather than a name key.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidFabricante extends ValidGenericImpl<Fabricante> {

    @Override
    public void isValidData(Fabricante entity) {
        validField(entity.getNome(), "def.text.descricao");
    }
}
