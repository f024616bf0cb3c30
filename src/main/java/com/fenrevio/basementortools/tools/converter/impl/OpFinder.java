package com.fenrevio.basementortools.tools.converter.impl;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OpFinder<T> {

    private String defaultValueStr;
    private String defaultValueStrNative;
    private List<Object> restrictions;

    public Object convertStrNativeValue(String texto) {
        // DRAFT-BODY
        return null;
    }

    public Object convertValue(String texto) {
        // DRAFT-BODY
        return null;
    }

    public String convertValueToString(Object objectValue) {
        // DRAFT-BODY
        return null;
    }

    public String convertValueToStringNative(Object objectValue) {
        // DRAFT-BODY
        return null;
    }
}
