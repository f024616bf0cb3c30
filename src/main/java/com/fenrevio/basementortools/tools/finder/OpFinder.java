package com.fenrevio.basementortools.tools.finder;


public class OpFinder<T> {

    public Object convertStrNativeValue(String texto) {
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
