package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.constants.enums.searchclass.EnumConstSmartSearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VOSmartSearchClassField<T> {

    private String field;
    private EnumConstantsCriteria findCrit;
    private String typed;
    private String value;

    public VOSmartSearchClassField(String texto, Number number, EnumConstSmartSearchClass enumConstSmartSearchClass, SearchClassField searchClassField, EnumConstantsCriteria enumConstantsCriteria) {
        // DRAFT-BODY
    }

    public VOSmartSearchClassField(String texto, Object objectValue, EnumConstSmartSearchClass enumConstSmartSearchClass, SearchClassField searchClassField, EnumConstantsCriteria enumConstantsCriteria) {
        // DRAFT-BODY
    }

    public VOSmartSearchClassField(String texto, String texto2, EnumConstSmartSearchClass enumConstSmartSearchClass, SearchClassField searchClassField, EnumConstantsCriteria enumConstantsCriteria) {
        // DRAFT-BODY
    }

    public VOSmartSearchClassField() {
    }
}
