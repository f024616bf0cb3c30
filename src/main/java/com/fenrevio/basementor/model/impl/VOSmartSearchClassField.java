package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.constants.enums.searchclass.EnumConstSmartSearchClass;
import com.fenrevio.basementor.model.vo.SearchClassField;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import lombok.Getter;
import lombok.Setter;

/**
 * One search condition that the smart search derived from the typed text: the searchable field,
 * the value to look for (converted to the field's type), the criterion and the kind of smart
 * search that produced it, together with the text as typed.
 *
 * @param <T> type of the value searched
 */
@Getter
@Setter
public class VOSmartSearchClassField<T> {

    private String typed;
    private T value;
    private EnumConstSmartSearchClass type;
    private SearchClassField field;
    private EnumConstantsCriteria findCrit;

    public VOSmartSearchClassField() {
    }

    public VOSmartSearchClassField(String typed, T value, EnumConstSmartSearchClass type, SearchClassField field, EnumConstantsCriteria findCrit) {
        this.typed = typed;
        this.value = value;
        this.type = type;
        this.field = field;
        this.findCrit = findCrit;
    }
}
