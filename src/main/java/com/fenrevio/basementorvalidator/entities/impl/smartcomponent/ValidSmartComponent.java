package com.fenrevio.basementorvalidator.entities.impl.smartcomponent;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A smart component exchanged with the shared repository needs its description, its code, its
 * control number, the class it runs and that class's compiled code.
 */
@Component
public class ValidSmartComponent extends ValidGenericImpl<SmartComponent> {

    @Override
    public void isValidData(SmartComponent entity) {
        if (entity == null) {
            addError("E.GEN.000010");
            return;
        }
        validField(entity.getDescricao(), "descricao");
        validField(entity.getCodigoSmartComponent(), "codigoSmartComponent");
        validField(entity.getNumeroControle(), "numeroControle");
        validField(entity.getPacoteClasse(), "pacoteClasse");
        validField(entity.getClassBytecode(), "classBytecode");
    }
}
