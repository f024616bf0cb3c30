package com.fenrevio.basementortools.tools.converter;

import com.fenrevio.basementortools.tools.converter.impl.OpFinder;

public class CompRestrictionsFactory {

    public static OpFinder getRestrictions(Class classValue, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static OpFinder getRestrictions(Class<?> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static OpFinder getRestrictions(String texto) {
        // DRAFT-BODY
        return null;
    }
}
