/*
 * Requires code, name and sub-sector of a CentroAtendSubSetEmpresa, each checked independently, so
 * an entity missing all three records three items in the order code, name, sub-sector.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidCentroAtendimento extends ValidGenericImpl<CentroAtendSubSetEmpresa> {

    @Override
    public void isValidData(CentroAtendSubSetEmpresa entity) {
        validField(entity.getCodigoCentroAtendimento(), "def.text.codigo");
        validField(entity.getNome(), "def.text.nome");
        validField(entity.getSubSetorUnidade(), "def.text.subsetor");
    }

}
