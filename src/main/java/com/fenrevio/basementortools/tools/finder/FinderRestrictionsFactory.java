package com.fenrevio.basementortools.tools.finder;


public class FinderRestrictionsFactory {

    public static OpFinder getRestrictions(Class<?> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static OpFinder getRestrictions(String texto) {
        // DRAFT-BODY
        return null;
    }
}
