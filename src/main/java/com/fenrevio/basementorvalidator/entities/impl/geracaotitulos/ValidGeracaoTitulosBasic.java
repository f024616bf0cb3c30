package com.fenrevio.basementorvalidator.entities.impl.geracaotitulos;

import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidGeracaoTitulosBasic {

    private String container;

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(GeracaoTitulos geracaoTitulos) {
        // DRAFT-BODY
    }
}
