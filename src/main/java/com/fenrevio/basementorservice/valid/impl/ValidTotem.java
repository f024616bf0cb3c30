/*
 * Requires code, description and company of a TotemContAcesso, plus the print text when the
 * printer flag is 1.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.TotemContAcesso;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidTotem extends ValidGenericImpl<TotemContAcesso> {

    @Override
    public void isValidData(TotemContAcesso entity) {
        validField(entity.getCodigoTotem(), "def.text.codigo");
        validField(entity.getDescricao(), "def.text.descricao");
        validField(entity.getEmpresa(), "def.text.empresa");
        // possuiImpressora must be non-null or shortValue throws; any value other than 1 leaves
        // the print text optional.
        if (entity.getPossuiImpressora().shortValue() == 1) {
            validField(entity.getTextoImpressao(), "def.text.texto_impressao");
        }
    }

}
