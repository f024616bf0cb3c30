package com.fenrevio.basementorvalidator.entities.impl.tomadorprestadorrps;

import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidTomadorPrestadorRps {

    private String container;

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(TomadorPrestadorRps tomadorPrestadorRps) {
        // DRAFT-BODY
    }
}
