package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataParameter {

    private String key;
    private EnumConstantsCriteria operation;
    private String value;
    private String value1;

    public DataParameter(String texto, Object objectValue) {
        // DRAFT-BODY
    }

    public DataParameter(String texto, Object objectValue, Object objectValue2) {
        // DRAFT-BODY
    }

    public DataParameter(String texto, Object objectValue, Object objectValue2, EnumConstantsCriteria enumConstantsCriteria) {
        // DRAFT-BODY
    }

    public DataParameter(String texto, Object objectValue, EnumConstantsCriteria enumConstantsCriteria) {
        // DRAFT-BODY
    }

    public DataParameter() {
    }
}
