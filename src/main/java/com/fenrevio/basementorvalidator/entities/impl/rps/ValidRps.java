package com.fenrevio.basementorvalidator.entities.impl.rps;

import com.fenrevio.basementor.model.vo.Rps;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidRps {

    private String container;

    public void clear() {
        // DRAFT-BODY
    }

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(Rps rps) {
        // DRAFT-BODY
    }
}
