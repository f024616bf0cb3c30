package com.fenrevio.basementortools.tools.finder;

import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;

/**
 * Gives the {@link OpFinder} of a type of field for the searches.
 */
public class FinderRestrictionsFactory {

    /**
     * The finder of the class, with dates shown as dd/MM/yyyy.
     */
    public static <T> OpFinder<T> getRestrictions(Class<T> type) {
        return new OpFinder<>(type, null);
    }

    /**
     * The finder of the class named; a class that is not found is treated as text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OpFinder getRestrictions(String className) {
        return new OpFinder(CompRestrictionsFactory.getRestrictions(className).getType(), null);
    }
}
