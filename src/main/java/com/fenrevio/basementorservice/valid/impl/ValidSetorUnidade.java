/*
 * Requires code, name and company of a SetorEmpresa, using the shared code, name and company label
 * keys that other validators here also use.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.SetorEmpresa;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidSetorUnidade extends ValidGenericImpl<SetorEmpresa> {

    @Override
    public void isValidData(SetorEmpresa entity) {
        validField(entity.getCodigoSetorUnidade(), "def.text.codigo");
        validField(entity.getNome(), "def.text.nome");
        validField(entity.getEmpresa(), "def.text.empresa");
    }

}
