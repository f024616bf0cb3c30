package com.fenrevio.basementorvalidator.entities.impl.smartcomponent;

import com.fenrevio.basementor.model.vo.SmartComponent;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidSmartComponent {

    private String container;

    public void clear() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(SmartComponent smartComponent) {
        // DRAFT-BODY
    }
}
