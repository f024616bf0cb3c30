/*
 * Validator for Especie whose check is empty, so it never records an error.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidEspecie extends ValidGenericImpl<Especie> {

    @Override
    public void isValidData(Especie entity) {

    }

}
