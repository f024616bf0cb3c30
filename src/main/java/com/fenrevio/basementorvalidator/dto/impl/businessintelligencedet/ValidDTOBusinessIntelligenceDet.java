package com.fenrevio.basementorvalidator.dto.impl.businessintelligencedet;

import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidDTOBusinessIntelligenceDet {

    private String container;

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(DTOBusinessIntelligenceDet dTOBusinessIntelligenceDet) {
        // DRAFT-BODY
    }
}
